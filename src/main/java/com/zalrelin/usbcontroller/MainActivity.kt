/*
 * Controls a USB audio device from one screen by exchanging seven-byte vendor control frames with
 * it. Each frame holds two header bytes, a command byte, up to three argument bytes and a trailing
 * checksum, which sendCommandToDevice or controlTransferDataToDevice writes into the last byte
 * just before the transfer. Switches, sliders and bottom-sheet pickers turn user input into write
 * frames. initDevice sends a staggered burst of read requests and starts a polling timer, and the
 * replies are parsed back into the same widgets and selection fields. A broadcast receiver
 * registered in initData handles the permission result, device attach and device detach, while the
 * isStopRead flag pauses polling whenever the user is dragging a slider.
 */
package com.zalrelin.usbcontroller

import android.app.Dialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.SeekBar
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrelin.usbcontroller.databinding.MainBinding
import com.zalrelin.usbcontroller.view.KylaSightBottomSheetDialog
import com.zalrelin.usbcontroller.view.StartPointSeekBar
import kotlin.math.abs
import unnamed.ToastUtil

/**
 * Holds the single target device and the last known selection index for each picker. These indexes
 * are sent as the argument byte of write frames and are overwritten by parsed read replies, so the
 * screen, the fields and the device stay in step.
 */
class MainActivity : ComponentActivity() {
    private lateinit var mainBinding: MainBinding
    /**
     * Assigned in initView, which onCreate runs before initData; every later USB call depends on
     * that order.
     */
    private lateinit var mUsbManager: UsbManager
    /**
     * Built once in initData and reused for every permission request, including the one made from
     * the receiver when a device is attached later.
     */
    private var usbPermissionIntent: PendingIntent? = null
    /**
     * Null whenever no accepted device is present. Every send and read path either returns early
     * or shows a toast on null, and a detach broadcast sets it back to null.
     */
    private var targetDevice: UsbDevice? = null
    /**
     * Each of the four dialog fields holds the picker currently shown, so a second tap on the same
     * row cancels it before a new one is built.
     */
    private var digitalFilterDialog: Dialog? = null
    private var outputDialog: Dialog? = null
    private var ledDialog: Dialog? = null
    private var dacDialog: Dialog? = null
    /**
     * The four positions index the string lists returned by the matching get...List methods and
     * are sent unchanged as the argument byte. For example, filter position 2 goes out as byte
     * 0x02 after command 0x01.
     */
    private var digitalFilterCheckPosition: Int = 0
    private var outputCheckPosition: Int = 0
    private var dacCheckPosition: Int = 0
    private var ledCheckPosition: Int = 0
    /**
     * Seek bar progress, used directly as an index into appVolumeIntList, so it must stay within
     * 0..60 for the 61-entry table.
     */
    var currentVolumeValue = 0
    /**
     * Polling timer created by initDevice; closeTimer stops it and clears the field.
     */
    private var timer: IntervalTimer? = null
    /**
     * True while a slider is being touched. The polling block skips its reads during that time so
     * a reply cannot move the slider under the finger.
     */
    private var isStopRead = false
    val volumeLevels: Array<Int> = arrayOf()

    /**
     * Device volume bytes, one per seek bar step, in descending order: index 0 holds "FF" and
     * index 60 holds "00", 61 entries in all.
     */
    private val appVolumeHex = arrayOf(
        "FF", "E3", "C6", "AA", "A0",  "96", "8C",  "82", "7B", "74",
        "6F",   "6B",   "66", "62", "5F", "5B",   "58", "56", "54", "52",
        "50", "4E",   "4C",   "4A",   "48", "46", "44", "42", "40", "3E",
        "3C",   "3A",   "38", "36", "34", "32", "30", "2E",   "2C",   "2A",
        "28", "26", "24",  "22", "20", "1E",   "1C",   "1A",   "18",  "16",
        "14", "12", "10",  "0E",   "0C",   "0A",   "08",  "06",  "04",  "02",  "00"
    )
    /**
     * Parsed once into ints, so "AA" becomes 170. setVolume reads this list forwards by index, and
     * the 0xA2 reply reads it backwards with indexOfFirst, which relies on the descending order.
     */
    val appVolumeIntList = appVolumeHex.map { it.toInt(16) }.toMutableList()
    /**
     * Every frame starts with these two bytes, and they are included in the checksum sum.
     */
    private val header1: Byte = 0xC1.toByte()
    private val header2: Byte = 0xA7.toByte()

    /**
     * initView must run before initData because it assigns mUsbManager, which initData needs to
     * find the device and check permission.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainBinding = DataBindingUtil.setContentView(this, R.layout.main)
        initView()
        initData()
    }

    private fun initView() {
        mUsbManager = getSystemService(USB_SERVICE) as UsbManager
        // Both switch listeners follow the same pattern. With no device they only show a toast.
        // The isPressed check ignores changes made by setChecked while a 0xA3 or 0xA4 reply is
        // parsed, so only real taps send a frame.
        mainBinding.usbHaSwitchDepop.setOnCheckedChangeListener { button, isChecked ->
            if (targetDevice == null) {
                ToastUtil.showShort(this, "usb no devices")
                return@setOnCheckedChangeListener
            }
            if (!button.isPressed) {
                return@setOnCheckedChangeListener
            }
            // Sends command 0x03 with argument 1 for on and 0 for off.
            setUsbDEPOP(isChecked)
        }

        mainBinding.usbHaSwitchHvc.setOnCheckedChangeListener { button, isChecked ->
            if (targetDevice == null) {
                ToastUtil.showShort(this, "usb no devices")
                return@setOnCheckedChangeListener
            }
            if (!button.isPressed) {
                return@setOnCheckedChangeListener
            }

            // Sends command 0x07 with argument 1 for on and 0 for off.
            setUsbHVC(isChecked)
        }

        mainBinding.usbHaVolumeSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // setProgress from a 0xA2 reply also triggers this callback. The pressed check
                // keeps those programmatic moves from being sent back to the device.
                if (!seekBar.isPressed) {
                    return
                }
                // Set here as well as in onStartTrackingTouch, so polling stays paused for every
                // change during a drag.
                isStopRead = true
                // Without a device this only shows a toast and carries on. setVolume then sends
                // nothing, because sendCommandToDevice returns early on a null device.
                if (targetDevice == null) {
                    ToastUtil.showShort(this@MainActivity, "usb no devices")
                }

                // Progress is the table index: for example, progress 3 sends byte 0xAA (170).
                currentVolumeValue = progress
                LogFan.d("currentValue " + currentVolumeValue)
                setVolume()

                mainBinding.usbHaVolumeValue.text = "" + progress

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isStopRead = true
            }

            // Releasing the bar lets the next timer tick read the device again.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isStopRead = false
            }
        })

        // Applies the stored balance, which is 0 at start, before the listener is attached, so
        // this first setProgress reaches no listener.
        mainBinding.usbHaChannelBalanceSeekBar.setProgress(currentChannelBalanceBaseValue.toDouble())
        mainBinding.usbHaChannelBalanceSeekBar.setOnSeekBarChangeListener(object :
            StartPointSeekBar.OnSeekBarChangeListener {
            override fun onOnSeekBarStart(bar: StartPointSeekBar?) {
                isStopRead = true
            }

            // Unlike the volume bar, this listener has no pressed check. With no device the value
            // is not stored at all; otherwise it is truncated to Int and sent by setBalanceValue.
            override fun onOnSeekBarValueChange(bar: StartPointSeekBar?, value: Double) {
                isStopRead = true
                LogFan.d("currentChannelBalanceBaseValue $value")
                if (targetDevice == null) {
                    ToastUtil.showShort(this@MainActivity, "usb no devices")
                    return
                }
                // toInt truncates toward zero, so -4.7 becomes -4 and 4.7 becomes 4.
                currentChannelBalanceBaseValue = value.toInt()
                setBalanceValue()
            }

            override fun onOnSeekBarStop(bar: StartPointSeekBar?) {
                isStopRead = false
            }
        })

        // Each of the four rows opens its own picker. The show methods return early with a toast
        // when no device is connected.
        mainBinding.usbHaDigitalFilterLayout.setOnClickListener {
            showDigitalFilterDialog(this)
        }

        mainBinding.usbHaLedLayout.setOnClickListener {
            showLEDDialog(this)
        }

        mainBinding.usbHaOutputLayout.setOnClickListener {
            showOutputDialog(this)
        }

        mainBinding.usbHaDacLayout.setOnClickListener {
            showDACDialog(this)
        }
    }

    /**
     * Command 0x08 with the DAC picker index. The trailing zero is replaced by the checksum in
     * sendCommandToDevice.
     */
    private fun setUsbDac() {
        sendCommandToDevice(
            byteArrayOf(
                header1,
                header2,
                0x08.toByte(),
                dacCheckPosition.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte()
            )
        )
    }

    /**
     * Command 0x02 with the output index, which is 0 or 1 from the two-entry output list.
     */
    private fun setUsbOutput() {
        sendCommandToDevice(
            byteArrayOf(
                header1,
                header2,
                0x02.toByte(),
                outputCheckPosition.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte()
            )
        )
    }

    /**
     * Command 0x03 with byte 3 set to 1 when checked and 0 when not. After the checksum, "on" goes
     * out as C1 A7 03 01 00 00 6C, since 193+167+3+1 = 364 and 364 minus 256 is 108 (0x6C).
     */
    private fun setUsbDEPOP(isChecked: Boolean) {
        sendCommandToDevice(
            byteArrayOf(
                header1,
                header2,
                0x03.toByte(),
                (if (isChecked) 1 else 0).toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte()
            )
        )
    }

    /**
     * Same layout with command 0x07. initDevice also calls this with true 400 ms after setup
     * begins.
     */
    private fun setUsbHVC(isChecked: Boolean) {
        sendCommandToDevice(
            byteArrayOf(
                header1,
                header2,
                0x07.toByte(),
                (if (isChecked) 1 else 0).toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte()
            )
        )
    }

    /**
     * Resolves the device, prepares the permission PendingIntent and registers mUsbReceiver. It
     * then either asks for permission or calls initDevice at once if permission is already held.
     */
    private fun initData() {
        targetDevice = getDevice()
        // From API 31 a PendingIntent must declare its mutability. It is mutable here so the
        // system can add EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED when it fires the broadcast,
        // and setPackage limits delivery to this app. Both API 31+ branches build the same intent.
        usbPermissionIntent = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            PendingIntent.getBroadcast(
                this, 0, Intent(
                    ACTION_USB_PERMISSION
                ).setPackage(packageName), PendingIntent.FLAG_MUTABLE
            )
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    this, 0, Intent(
                        ACTION_USB_PERMISSION
                    ).setPackage(packageName), PendingIntent.FLAG_MUTABLE
                )
            } else {
                // Below API 31 no mutability flag is required, so the flags are 0.
                PendingIntent.getBroadcast(
                    this, 0, Intent(
                        ACTION_USB_PERMISSION
                    ).setPackage(packageName), 0
                )
            }
        }
        // register usb permission receiver
        val filter = IntentFilter(ACTION_USB_PERMISSION)
        // One receiver handles the permission result, attach and detach, so all three actions
        // share this filter.
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 added the export flag to registerReceiver. NOT_EXPORTED stops other apps from
            // sending to this receiver.
            registerReceiver(mUsbReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mUsbReceiver, filter)
        }
        // If no matching device is found yet, nothing more happens here. A later
        // ACTION_USB_DEVICE_ATTACHED broadcast restarts the same flow in the receiver.
        if (targetDevice != null) {
            if (!mUsbManager.hasPermission(targetDevice)) {
                mUsbManager.requestPermission(targetDevice, usbPermissionIntent)
            } else {
                initDevice()
            }
        }
    }

    /**
     * Reads the version at once, then staggers four more transfers 100 ms apart: volume, the 0xA3
     * state, the 0xA4 state, and finally HVC on. After that it starts the repeating poll. Each
     * transfer opens, uses and closes its own connection.
     */
    private fun initDevice() {
        if (targetDevice == null) {
            LogFan.d("no usb device can init")
            return
        }

        getDeviceVersion()
        // The product name selects the label and the icon. A name containing neither constant
        // leaves the previous label and icon in place.
        val productName = targetDevice?.productName
        if (productName != null) {
            when {
                productName.contains(FLUTE) -> {
                    mainBinding.usbHaName.setText(resources.getString(R.string.MAGIC_FLUTE))
                    mainBinding.usbHaImage.setImageResource(R.drawable.magic_flute_icon)
                }

                productName.contains(MAGIVANT) -> {
                    mainBinding.usbHaName.setText(resources.getString(R.string.MAGIVANT))
                    mainBinding.usbHaImage.setImageResource(R.drawable.magivant_icon)
                }
            }
        }
        // Handler() without a Looper argument binds to the current thread's Looper. initDevice
        // runs on the main thread, from onCreate or the receiver, so the posted reads and their UI
        // updates run there too.
        Handler().postDelayed(
            {
                getVolume()
            }, 100
        )
        Handler().postDelayed(
            {
                getOtherInfo()
            }, 200
        )
        Handler().postDelayed(
            {
                getOtherInfo2()
            }, 300
        )
        Handler().postDelayed(
        {
            setUsbHVC(true)
        }, 400
        )

        // Stopping any earlier timer first means a repeated init, such as a new permission grant
        // or a re-attach, cannot leave two timers polling.
        closeTimer()
        // On each tick the block either skips entirely while isStopRead is set, or schedules a
        // volume/balance read 100 ms later and a 0xA3 read 200 ms later.
        timer = IntervalTimer(500L) {
            if (isStopRead) {
                return@IntervalTimer
            }
            Handler().postDelayed(
                {
                    getVolume()
                }, 100
            )
            Handler().postDelayed(
                {
                    getOtherInfo()
                }, 200
            )
        }
        timer?.start()
    }

    /**
     * Looks only at the first entry of deviceList. A vendor ID match plus one of the two product
     * IDs returns that device. Any other first device shows a toast and finishes the activity, and
     * an empty list returns null.
     */
    private fun getDevice(): UsbDevice? {
        val devices = mUsbManager.deviceList ?: return null
        // Only the first attached device is inspected
        val iterator = devices.values.iterator()
        if (iterator.hasNext()) {
            val usbDevice = iterator.next()
            val manufacturerName = usbDevice.manufacturerName
            val productId = usbDevice.productId
            val vendorId = usbDevice.vendorId
            Log.d(
                "",
                "manufacturerName:" + manufacturerName + "  productId:" + productId + "  vendorId:" + vendorId
            )
            if (vendorId == deviceVendorId) {
                if (productId == deviceProductId_1 || productId == deviceProductId_2) {
                    return usbDevice
                } else {
                    ToastUtil.showShort(this, "")
                    finish()
                }
            } else {
                ToastUtil.showShort(this, "")
                finish()
            }
        }
        return null
    }

    /**
     * Encodes the signed balance under command 0x05 as unsigned magnitudes: a negative value goes
     * in byte 4 and a positive one in byte 3, with the other byte left at 0. For example, -6 sends
     * C1 A7 05 00 06 00 plus the checksum, and the label shows "6.0". Zero sends both bytes as 0
     * and shows "0".
     */
    private fun setBalanceValue() {
        if (currentChannelBalanceBaseValue < 0) {
            sendCommandToDevice(
                byteArrayOf(
                    header1,
                    header2,
                    0x05.toByte(),
                    0x00,
                    abs(currentChannelBalanceBaseValue).toByte(),
                    0x00.toByte(),
                    0x00.toByte()
                )
            )
            mainBinding.usbHaChannelBalanceValue.text =
                "" + abs(currentChannelBalanceBaseValue.toDouble())
        } else if (currentChannelBalanceBaseValue > 0) {
            sendCommandToDevice(
                byteArrayOf(
                    header1,
                    header2,
                    0x05.toByte(),
                    abs(currentChannelBalanceBaseValue).toByte(),
                    0x00.toByte(),
                    0x00.toByte(),
                    0x00.toByte()
                )
            )
            mainBinding.usbHaChannelBalanceValue.text =
                "" + abs(currentChannelBalanceBaseValue.toDouble())
        } else {
            sendCommandToDevice(
                byteArrayOf(
                    header1,
                    header2,
                    0x05.toByte(),
                    0x00.toByte(),
                    0x00.toByte(),
                    0x00.toByte(),
                    0x00.toByte()
                )
            )
            mainBinding.usbHaChannelBalanceValue.text = "0"
        }
        // Re-applies the stored value so the bar matches the label after the send.
        mainBinding.usbHaChannelBalanceSeekBar.setProgress(currentChannelBalanceBaseValue.toDouble())
    }

    /**
     * All four show methods share one flow. With no device they show a toast and return. Otherwise
     * any older dialog of the same kind is cancelled and a full-width bottom sheet is built from
     * the shared list layout. A tapped row stores its index, updates the main-screen label and the
     * list, sends the matching frame, and dismisses the sheet 200 ms later.
     */
    private fun showOutputDialog(context: Context) {
        if (targetDevice == null) {
            ToastUtil.showShort(this, "usb ha no devices")
            return
        }
        if (outputDialog != null) {
            outputDialog!!.cancel()
            outputDialog = null
        }
        outputDialog = KylaSightBottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(
            R.layout.usb_digital_filter_dialog, null
        )
        outputDialog!!.setContentView(view)
        val layoutParams = view.layoutParams
        // Setting the width to the display width in pixels makes the sheet span the whole screen.
        layoutParams.width = context.resources.displayMetrics.widthPixels
        view.layoutParams = layoutParams
        val window = outputDialog!!.window
        window?.setGravity(Gravity.BOTTOM)
        outputDialog!!.setCanceledOnTouchOutside(true)
        outputDialog!!.show()

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        val cancelBtn = view.findViewById<Button>(R.id.cancel_btn)

        val textList: ArrayList<String> = getOutputList()
        val outputAdapter = DigitalFilterAdapter(context, textList, outputCheckPosition)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = outputAdapter

        // Shows the stored selection on the main screen as soon as the picker opens.
        mainBinding.usbHaOutput.setText(textList[outputCheckPosition])
        outputAdapter.updateAdapter(context, textList, outputCheckPosition)
        outputAdapter.setOnItemClickListener(object : DigitalFilterAdapter.OnItemClickListener {
            override fun onItemClickListener(pos: Int) {
                if (targetDevice == null) {
                    ToastUtil.showShort(this@MainActivity, "usb ha no devices")
                    return
                }

                outputCheckPosition = pos
                mainBinding.usbHaOutput.setText(textList[outputCheckPosition])
                outputAdapter.updateAdapter(context, textList, outputCheckPosition)
                setUsbOutput()
                // The sheet closes 200 ms after the frame is sent, and the updated list stays
                // visible until then.
                Handler().postDelayed(
                    {
                        outputDialog?.dismiss()
                    }, 200
                )
            }
        })

        // Cancel closes the sheet without sending anything.
        cancelBtn.setOnClickListener { outputDialog?.cancel() }
    }

    /**
     * Returns an empty list when there is no device. With a device it returns two entries, whose
     * order matches the index sent by setUsbOutput and read from byte 4 of the 0xA3 reply.
     */
    private fun getOutputList(): ArrayList<String> {
        val textList: ArrayList<String> = ArrayList<String>()
        if (targetDevice == null) {
            return textList
        }
        textList.add(resources.getString(R.string.output_1))
        textList.add(resources.getString(R.string.output_2))
        return textList
    }

    /**
     * Same flow as showOutputDialog, applied to the filter picker. Unlike the other three pickers,
     * this one changes the main-screen label only when a row is picked, not when it opens.
     */
    private fun showDigitalFilterDialog(context: Context) {
        if (targetDevice == null) {
            ToastUtil.showShort(this, "usb ha no devices")
            return
        }
        if (digitalFilterDialog != null) {
            digitalFilterDialog!!.cancel()
            digitalFilterDialog = null
        }
        digitalFilterDialog = KylaSightBottomSheetDialog(this)
        val view = LayoutInflater.from(this)
            .inflate(R.layout.usb_digital_filter_dialog, null)
        digitalFilterDialog!!.setContentView(view)
        val layoutParams = view.layoutParams
        layoutParams.width = context.resources.displayMetrics.widthPixels
        view.layoutParams = layoutParams
        val window = digitalFilterDialog!!.window
        window?.setGravity(Gravity.BOTTOM)
        digitalFilterDialog!!.setCanceledOnTouchOutside(true)
        digitalFilterDialog!!.show()

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        val cancelBtn = view.findViewById<Button>(R.id.cancel_btn)

        val textList: ArrayList<String> = getDigitalFilterList()
        val digitalFilterAdapter =
            DigitalFilterAdapter(context, textList, digitalFilterCheckPosition)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = digitalFilterAdapter

        digitalFilterAdapter.setOnItemClickListener(object : DigitalFilterAdapter.OnItemClickListener {
            override fun onItemClickListener(pos: Int) {
                if (targetDevice == null) {
                    ToastUtil.showShort(this@MainActivity, "usb ha no devices")
                    return
                }

                digitalFilterCheckPosition = pos
                mainBinding.usbHaDigitalFilter.setText(textList[digitalFilterCheckPosition])
                digitalFilterAdapter.updateAdapter(context, textList, digitalFilterCheckPosition)
                setDigitalFilter()
                Handler().postDelayed(
                    {
                        digitalFilterDialog?.dismiss()
                    }, 200
                )
            }
        })

        cancelBtn.setOnClickListener { digitalFilterDialog?.cancel() }
    }

    /**
     * Command 0x01 with a filter index from 0 to 4, as given by getDigitalFilterList.
     */
    private fun setDigitalFilter() {
        sendCommandToDevice(
            byteArrayOf(
                header1,
                header2,
                0x01.toByte(),
                digitalFilterCheckPosition.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte()
            )
        )
    }

    /**
     * Five entries. Their order decides which index byte is sent and how byte 3 of the 0xA3 reply
     * is shown.
     */
    private fun getDigitalFilterList(): ArrayList<String> {
        val textList: ArrayList<String> = ArrayList<String>()
        if (targetDevice == null) {
            return textList
        }
        textList.add(resources.getString(R.string.Fast_roll_off_Low_latency_filter))
        textList.add(resources.getString(R.string.Fast_roll_off_Phase_compensated_filter))
        textList.add(resources.getString(R.string.Slow_roll_off_Low_latency_filter))
        textList.add(resources.getString(R.string.Slow_roll_off_Phase_compensated_filter))
        textList.add(resources.getString(R.string.Non_over_sampling_filter))
        return textList
    }

    /**
     * Same flow as showOutputDialog, applied to the three-entry LED picker; a pick sends command
     * 0x06.
     */
    private fun showLEDDialog(context: Context) {
        if (targetDevice == null) {
            ToastUtil.showShort(this, "usb ha no devices")
            return
        }
        if (ledDialog != null) {
            ledDialog!!.cancel()
            ledDialog = null
        }
        ledDialog = KylaSightBottomSheetDialog(this)
        val view = LayoutInflater.from(this)
            .inflate(R.layout.usb_digital_filter_dialog, null)
        ledDialog!!.setContentView(view)
        val layoutParams = view.layoutParams
        layoutParams.width = context.resources.displayMetrics.widthPixels
        view.layoutParams = layoutParams
        val window = ledDialog!!.window
        window?.setGravity(Gravity.BOTTOM)
        ledDialog!!.setCanceledOnTouchOutside(true)
        ledDialog!!.show()

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        val cancelBtn = view.findViewById<Button>(R.id.cancel_btn)


        val textList: ArrayList<String> = getLEDList()
        val ledAdapter = DigitalFilterAdapter(context, textList, ledCheckPosition)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = ledAdapter

        mainBinding.usbHaLed.setText(textList[ledCheckPosition])
        ledAdapter.updateAdapter(context, textList, ledCheckPosition)
        ledAdapter.setOnItemClickListener(object : DigitalFilterAdapter.OnItemClickListener {
            override fun onItemClickListener(pos: Int) {
                if (targetDevice == null) {
                    ToastUtil.showShort(this@MainActivity, "usb ha no devices")
                    return
                }
                ledCheckPosition = pos
                mainBinding.usbHaLed.setText(textList[ledCheckPosition])
                ledAdapter.updateAdapter(context, textList, ledCheckPosition)
                setLed()
                Handler().postDelayed(
                    {
                        ledDialog?.dismiss()
                    }, 200
                )
            }
        })

        cancelBtn.setOnClickListener { ledDialog?.cancel() }
    }

    /**
     * Three entries, indexed by ledCheckPosition and by byte 5 of the 0xA3 reply.
     */
    private fun getLEDList(): ArrayList<String> {
        val textList: ArrayList<String> = ArrayList<String>()
        if (targetDevice == null) {
            return textList
        }
        textList.add(resources.getString(R.string.led_on))
        textList.add(resources.getString(R.string.led_off_no_save))
        textList.add(resources.getString(R.string.led_off_save))
        return textList
    }

    /**
     * Command 0x06 with the LED index.
     */
    private fun setLed() {
        sendCommandToDevice(
            byteArrayOf(
                header1,
                header2,
                0x06.toByte(),
                ledCheckPosition.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte()
            )
        )
    }

    /**
     * Same flow as showOutputDialog, applied to the two-entry DAC picker; a pick sends command
     * 0x08.
     */
    private fun showDACDialog(context: Context) {
        if (targetDevice == null) {
            ToastUtil.showShort(this, "usb ha no devices")
            return
        }
        if (dacDialog != null) {
            dacDialog!!.cancel()
            dacDialog = null
        }
        dacDialog = KylaSightBottomSheetDialog(this)
        val view = LayoutInflater.from(this)
            .inflate(R.layout.usb_digital_filter_dialog, null)
        dacDialog!!.setContentView(view)
        val layoutParams = view.layoutParams
        layoutParams.width = context.resources.displayMetrics.widthPixels
        view.layoutParams = layoutParams
        val window = dacDialog!!.window
        window?.setGravity(Gravity.BOTTOM)
        dacDialog!!.setCanceledOnTouchOutside(true)
        dacDialog!!.show()

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        val cancelBtn = view.findViewById<Button>(R.id.cancel_btn)

        val textList: ArrayList<String> = getDACList()
        val dacAdapter = DigitalFilterAdapter(context, textList, dacCheckPosition)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = dacAdapter
        mainBinding.usbHaDac.setText(textList[dacCheckPosition])
        dacAdapter.updateAdapter(context, textList, dacCheckPosition)
        dacAdapter.setOnItemClickListener(object : DigitalFilterAdapter.OnItemClickListener {
            override fun onItemClickListener(pos: Int) {
                if (targetDevice == null) {
                    ToastUtil.showShort(this@MainActivity, "usb ha no devices")
                    return
                }

                dacCheckPosition = pos
                mainBinding.usbHaDac.setText(textList[dacCheckPosition])
                dacAdapter.updateAdapter(context, textList, dacCheckPosition)
                setUsbDac()
                Handler().postDelayed(
                    {
                        dacDialog?.dismiss()
                    }, 200
                )
            }
        })

        cancelBtn.setOnClickListener { dacDialog?.cancel() }
    }

    /**
     * Two entries, indexed by byte 3 of the 0xA4 reply and sent back by setUsbDac.
     */
    private fun getDACList(): ArrayList<String> {
        val textList: ArrayList<String> = ArrayList<String>()
        if (targetDevice == null) {
            return textList
        }
        textList.add(resources.getString(R.string.dac_1))
        textList.add(resources.getString(R.string.dac_2))
        return textList
    }

    /**
     * Performs a write-only transfer. It opens a connection for this one frame, overwrites the
     * last byte with the 8-bit sum of all bytes, sends seven bytes and closes the connection. It
     * returns silently when there is no device or openDevice returns null, for example when
     * permission is missing.
     */
    private fun sendCommandToDevice(bytes: ByteArray) {
        if (targetDevice == null) {
            return
        }
        // Sum and calculate check value
        val connection = mUsbManager.openDevice(targetDevice) ?: return
        // The sum wraps at 8 bits through toByte, and the last byte is still 0 when it is added.
        // For C1 A7 04 AA 00 00 00: 193+167+4+170 = 534, and 534 minus 512 is 22, so the last byte
        // becomes 0x16.
        var count: Byte = 0
        for (byte in bytes) {
            count = (count + byte).toByte()
        }
        // Each caller builds a fresh array, so the last byte is zero when summed. The request
        // below uses 0x43, a host-to-device vendor request to the "other" recipient, with a 7-byte
        // length and a 3000 ms timeout.
        bytes[bytes.size - 1] = count
        //Request
        val res = connection.controlTransfer(0x43, 0xA0, 0, 0x9A0, bytes, 7, 3000)
        //Print and log
        val result = StringBuffer()
        for (i in bytes) {
            result.append((String.format("", i)))
        }
        // res is the byte count returned by controlTransfer, which is negative on failure. It is
        // only logged, so a failed write is not shown to the user.
        LogFan.d("send controlTransfer  $res  bytes data $result")
        // Because each frame opens and closes its own connection, no connection is held between
        // calls.
        connection.close()
    }

    /** Get product information   */
    private fun getDeviceVersion() {
        // Command 0xA0; controlTransferDataToDevice turns the reply into the dotted version label.
        controlTransferDataToDevice(
            byteArrayOf(
                header1,
                header2,
                0xA0.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte()
            )
        )
    }

    private fun getSamplingRate() {
        controlTransferDataToDevice(
            byteArrayOf(
                header1,
                header2,
                0xA1.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte()
            )
        )
    }

    /**
     * Command 0xA2; the reply carries the volume byte and the left and right balance magnitudes.
     */
    private fun getVolume() {
        controlTransferDataToDevice(
            byteArrayOf(
                header1,
                header2,
                0xA2.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte()
            )
        )
    }

    /**
     * Command 0x04 with the table byte for the current seek bar index. The mask keeps the value
     * within 0..255 before toByte, so 255 is sent as 0xFF.
     */
    private fun setVolume() {
        sendCommandToDevice(
            byteArrayOf(
                header1,
                header2,
                0x04.toByte(),
                // Incoming volume mapping intensity
                (appVolumeIntList[currentVolumeValue] and 0xff).toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte()
            )
        )
    }

    /**
     * Command 0xA3; the reply fills the filter, output, LED and depop settings.
     */
    private fun getOtherInfo() {
        controlTransferDataToDevice(
            byteArrayOf(
                header1,
                header2,
                0xA3.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte()
            )
        )
    }

    /**
     * Command 0xA4; the reply fills the DAC selection and the HVC switch.
     */
    private fun getOtherInfo2() {
        controlTransferDataToDevice(
            byteArrayOf(
                header1,
                header2,
                0xA4.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte()
            )
        )
    }

    /**
     * Performs a request-and-reply exchange. It writes the checksummed request with the same 0x43
     * setup as sendCommandToDevice, waits 10 ms, then reads seven bytes with 0xC3, the
     * device-to-host form of that vendor request type. Byte 2 of the reply is matched against 0xA0
     * to 0xA4 to choose which widgets and fields to update from bytes 3 to 6.
     */
    private fun controlTransferDataToDevice(bytes: ByteArray) {
        if (targetDevice == null) {
            return
        }
        val connection = mUsbManager.openDevice(targetDevice) ?: return
        var count: Byte = 0
        for (byte in bytes) {
            count = (count + byte).toByte()
        }
        bytes[bytes.size - 1] = count
        val res = connection.controlTransfer(0x43, 0xA0, 0, 0x9A0, bytes, 7, 3000)
        val result = StringBuffer()
        for (i in bytes) {
            result.append((String.format("", i)))
        }
        LogFan.d("controlTransfer  $res  bytes data $result")

        // The connection stays open across the sleep, so the reply is read on the same connection
        // the request used.
        val buffer = ByteArray(7)
        try {
            Thread.sleep(10)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // return data
        val result2 = connection.controlTransfer(0xC3, 0xA1, 0, 0x9A0, buffer, 7, 3000)
        result.setLength(0)
        for (i in buffer) {
            result.append((String.format("", i)))
        }
        LogFan.d("result length  $result2  data $result")
        connection.close()
        // A short or failed read, with a count other than 7, leaves every field and widget
        // unchanged.
        if (result2 == 7) {
            // The unsigned conversion keeps values above 127 positive: byte 0xC8 gives 200, not
            // -56.
            val firstValue: Int = java.lang.Byte.toUnsignedInt(buffer[3])
            when (buffer[2]) {
                0xA0.toByte() -> {
                    // Joins bytes 3, 4 and 5 with dots, so 1, 4 and 12 give "1.4.12".
                    mainBinding.usbHaVersion.text =
                        String.format("%d", firstValue) + "." +
                                java.lang.Byte.toUnsignedInt(buffer[4]) +
                                "." +
                                java.lang.Byte.toUnsignedInt(buffer[5])
                }
                0xA1.toByte() -> {}
                0xA2.toByte() -> {

                    val volumeValue = java.lang.Byte.toUnsignedInt(buffer[4])
                    // The table is descending and ends in 0, so a match always exists and the
                    // index is 0..60: the first entry not above the reported byte. For 0x70 (112),
                    // the search passes 0x7B (123) and 0x74 (116) and stops at 0x6F (111), index
                    // 10.
                    var positionInList = appVolumeIntList.indexOfFirst { it <= volumeValue }

                    // Assign
                    mainBinding.usbHaVolumeValue.setText("" + positionInList)
                    // The volume listener ignores this setProgress because the bar is not pressed.
                    mainBinding.usbHaVolumeSeekBar.setProgress(positionInList)

                    mainBinding.usbHaChannelBalanceValue.text = "" + java.lang.Byte.toUnsignedInt(buffer[5]) + "" + java.lang.Byte.toUnsignedInt(buffer[6])

                    var left = java.lang.Byte.toUnsignedInt(buffer[5])
                    var right = java.lang.Byte.toUnsignedInt(buffer[6])
                    // Byte 5 moves the bar to a positive value and byte 6 to a negative one. If
                    // both are nonzero, the right value is applied last and wins.
                    if (left > 0) {
                        mainBinding.usbHaChannelBalanceSeekBar.setProgress(left.toDouble())
                    }
                    if (right > 0) {
                        mainBinding.usbHaChannelBalanceSeekBar.setProgress(-right.toDouble())
                    }

                    LogFan.d("currentVolumeValue $positionInList   left $left  right $right")

                }
                0xA3.toByte() -> {
                    // Byte 3 is the filter index, byte 4 the output index, byte 5 the LED index
                    // and byte 6 the depop flag. Each index also looks up its label, so it has to
                    // fall inside the matching list.
                    digitalFilterCheckPosition = firstValue
                    // Uniform the meaning of text filters
                    val filterText = getDigitalFilterList()[digitalFilterCheckPosition]
                    LogFan.d("filterText $filterText digitalFilterCheckPosition $digitalFilterCheckPosition")
                    mainBinding.usbHaDigitalFilter.setText(filterText)
                    outputCheckPosition = java.lang.Byte.toUnsignedInt(buffer[4])
                    // Uniform the meaning of text output
                    mainBinding.usbHaOutput.setText(getOutputList()[outputCheckPosition])
                    // Uniform the meaning of text for indicator light settings
                    if (ledCheckPosition <= 2) {
                        // Byte 5 replaces the stored LED position only when the position held from
                        // earlier is at most 2, the last LED index.
                        ledCheckPosition = java.lang.Byte.toUnsignedInt(buffer[5])
                        mainBinding.usbHaLed.setText(getLEDList()[ledCheckPosition])
                    } else {
                        mainBinding.usbHaLed.setText("read error $ledCheckPosition")
                    }

                    // Only 1 checks the depop switch. setChecked here sends no frame, because the
                    // switch is not pressed.
                    val value = java.lang.Byte.toUnsignedInt(buffer[6])

                    // Check Status
                    mainBinding.usbHaSwitchDepop.setChecked(value == 1)

                }
                0xA4.toByte() -> {
                    // Check Status
                    dacCheckPosition = firstValue
                    // Byte 3 is the DAC index and byte 4 the HVC flag, where only 1 checks the
                    // switch without sending a frame.
                    val curTypeText = getDACList()[dacCheckPosition]
                    mainBinding.usbHaDac.setText(curTypeText)
                    val value = java.lang.Byte.toUnsignedInt(buffer[4])
                    mainBinding.usbHaSwitchHvc.setChecked(value == 1)
                }
            }
        }
    }

    /**
     * Handles three actions: a permission result, a device attach that restarts discovery, and a
     * detach that clears the device, blanks most of the screen and stops polling.
     */
    private val mUsbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (ACTION_USB_PERMISSION == action) {
                // Locks on the receiver object itself while the device field is replaced and
                // initDevice runs.
                synchronized(this) {
                    val usbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    // When permission is granted, the device from the broadcast extra becomes the
                    // target, but only if the manager confirms permission for it.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        // Permit usb device to access
                        if (usbDevice != null && mUsbManager.hasPermission(usbDevice)) {
                            targetDevice = usbDevice
                            initDevice()
                        }
                    } else {
                        // When permission is denied, discovery runs again, and setup continues
                        // only if permission is already held for the device found.
                        targetDevice = getDevice()
                        if (targetDevice != null && mUsbManager.hasPermission(targetDevice)) {
                            initDevice()
                        } else {
                            Log.d("", "permission denied")
                        }
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED == action) {
                // getDevice may finish the activity if the first attached device does not match
                // the expected IDs.
                targetDevice = getDevice()
                if (targetDevice != null) {
                    if (!mUsbManager.hasPermission(targetDevice)) {
                        // Step 1: Request access to the USB device
                        mUsbManager.requestPermission(targetDevice, usbPermissionIntent)
                    } else {
                        initDevice()
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED == action) {
                Log.d("", "no device")
                targetDevice = null

                // Restores the no-device name, icon and version, empties the volume, filter,
                // output, LED and balance labels, and zeroes both bars.
                mainBinding.usbHaName.setText(resources.getString(R.string.No_device))
                mainBinding.usbHaImage.setImageResource(R.drawable.no_device)
                mainBinding.usbHaVersion.setText("0.0.0")
                mainBinding.usbHaVolumeSeekBar.setProgress(0)
                mainBinding.usbHaVolumeValue.text = ""
                mainBinding.usbHaDigitalFilter.text = ""
                mainBinding.usbHaOutput.text = ""
                mainBinding.usbHaLed.text = ""
                mainBinding.usbHaChannelBalanceSeekBar.setProgress(0.0)
                mainBinding.usbHaChannelBalanceValue.text = ""

                // Polling stops here until initDevice starts a new timer.
                closeTimer()
            }
        }
    }

    /**
     * Unregisters the receiver added in initData and stops polling, so neither outlives the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mUsbReceiver)
        closeTimer()
    }

    /**
     * Works with no timer present; initDevice, the detach branch and onDestroy all call it.
     */
    private fun closeTimer() {
        if (timer != null) {
            timer?.stop()
            timer = null
        }
    }

    /**
     * Signed balance in whole steps: negative values go to byte 4 and positive values to byte 3 of
     * the 0x05 frame. It is initialised when the object is constructed, so it is already 0 when
     * initView reads it.
     */
    var currentChannelBalanceBaseValue = 0

    /**
     * Substrings searched for in the device's product name to choose the label and the icon.
     */
    private val FLUTE = "FLUTE"
    private val MAGIVANT = "MAGIVANT"
    /**
     * getDevice accepts a device only when its vendor ID equals deviceVendorId and its product ID
     * is one of these two.
     */
    private val deviceProductId_1 = 0xF13A
    private val deviceProductId_2 = 0xF13B
    private val deviceVendorId = 0x2FC6

    /**
     * The permission PendingIntent and the receiver's filter use this same action string, and they
     * must match for the permission result to reach mUsbReceiver.
     */
    val ACTION_USB_PERMISSION = "com.zalrelin.USB_PERMISSION"
}
