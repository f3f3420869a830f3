#!/usr/bin/env bash
# Run by Maven (generate-sources). Puts the classes of each AAR that maven-dependency-plugin copied to
# target/aars on the class path (target/classes; androidx.test:monitor to target/test-classes), then
# compiles src/main/res with the libraries' res into target/resources.ap_ with Debian's aapt, writes
# an R class for each library package, and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")"
t=target
gen=$t/generated-sources/aapt
rm -rf $t/aar-res "$gen"
mkdir -p $t/aar-res $t/classes $t/test-classes/com/android/tools "$gen"
res=() packages=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-res/$name
  unzip -q -o "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  classes=$t/classes
  [[ $name == monitor-* ]] && classes=$t/test-classes
  unzip -q -o "$dir/classes.jar" -d $classes
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  # an R class for each library whose classes read their own R
  grep -aqF "${package//.//}/R\$" <(unzip -p "$dir/classes.jar") && packages+=("$package")
  [ -d "$dir/res" ] || continue
  # what Debian's aapt (v1) cannot read in these libraries' res/
  rm -rf "$dir"/res/*-v[3-9][0-9]
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
    -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' -e 's|<attr format="[^"]*" \(name="android:\)|<attr \1|g' \
    -e 's|<dimen name="\([^"]*\)">\([^<]*%\)</dimen>|<item name="\1" type="dimen">\2</item>|g' {} +
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# the app keeps its own R.java
rm -rf "$gen/com/zalrelin/usbcontroller"
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.zalrelin.usbcontroller
EOF
