package com.zalrelin.usbcontroller;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int defaultBackgroundColor = 0x7f010156;

    public static int defaultBackgroundRangeColor = 0x7f010157;

    public static int maxRange = 0x7f0102e2;

    public static int minRange = 0x7f0102eb;

    public static int thumbDrawable = 0x7f010422;

    public static int thumbPressedDrawable = 0x7f010428;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f050021;

    public static int blueColor = 0x7f050022;

    public static int cd_default_progress = 0x7f050031;

    public static int clear = 0x7f050032;

    public static int color1 = 0x7f050033;

    public static int color10 = 0x7f050034;

    public static int color11 = 0x7f050035;

    public static int color11_30 = 0x7f050036;

    public static int color12 = 0x7f050037;

    public static int color13 = 0x7f050038;

    public static int color13_30 = 0x7f050039;

    public static int color14 = 0x7f05003a;

    public static int color15 = 0x7f05003b;

    public static int color16 = 0x7f05003c;

    public static int color17 = 0x7f05003d;

    public static int color18 = 0x7f05003e;

    public static int color19 = 0x7f05003f;

    public static int color2 = 0x7f050040;

    public static int color20 = 0x7f050041;

    public static int color20_black = 0x7f050042;

    public static int color21 = 0x7f050043;

    public static int color22 = 0x7f050044;

    public static int color23_black = 0x7f050045;

    public static int color3 = 0x7f050046;

    public static int color4 = 0x7f050047;

    public static int color5 = 0x7f050048;

    public static int color6 = 0x7f050049;

    public static int color7 = 0x7f05004a;

    public static int color8 = 0x7f05004b;

    public static int color9_20 = 0x7f05004c;

    public static int color9_30 = 0x7f05004d;

    public static int color9_60 = 0x7f05004e;

    public static int color_white = 0x7f05004f;

    public static int default_shadow_color = 0x7f050050;

    public static int greenColor = 0x7f05007f;

    public static int haha = 0x7f050080;

    public static int otaBg = 0x7f050310;

    public static int purple_200 = 0x7f050319;

    public static int purple_500 = 0x7f05031a;

    public static int purple_700 = 0x7f05031b;

    public static int redColor = 0x7f05031c;

    public static int redcustom = 0x7f05031d;

    public static int spotify_color = 0x7f050324;

    public static int spt_text_color = 0x7f050325;

    public static int teal_200 = 0x7f05032c;

    public static int teal_700 = 0x7f05032d;

    public static int transparent = 0x7f050330;

    public static int unavailable_color = 0x7f050331;

    public static int viewfinder_mask = 0x7f050334;

    public static int white = 0x7f050335;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg = 0x7f07007a;

    public static int btn_shape = 0x7f070083;

    public static int check = 0x7f070084;

    public static int check_green = 0x7f070085;

    public static int green_dot = 0x7f07008b;

    public static int ic_launcher_background = 0x7f070096;

    public static int ic_launcher_foreground = 0x7f070097;

    public static int layer_list_usb_ha_seek_bar = 0x7f0700a0;

    public static int layer_list_usb_ha_seek_bar_white = 0x7f0700a1;

    public static int logo = 0x7f0700a2;

    public static int magic_flute_icon = 0x7f0700ae;

    public static int magivant_icon = 0x7f0700af;

    public static int no_device = 0x7f0700e0;

    public static int right_arrow = 0x7f0700ee;

    public static int right_arrow_black = 0x7f0700ef;

    public static int right_arrow_white = 0x7f0700f0;

    public static int selector_usb_ha_switch = 0x7f0700f1;

    public static int selector_usb_ha_switch_white = 0x7f0700f2;

    public static int selector_usb_ha_volume_down = 0x7f0700f3;

    public static int selector_usb_ha_volume_down_white = 0x7f0700f4;

    public static int selector_usb_ha_volume_up = 0x7f0700f5;

    public static int selector_usb_ha_volume_up_white = 0x7f0700f6;

    public static int ua1 = 0x7f0700fa;

    public static int uncheck = 0x7f0700fb;

    public static int usb_ha_balance_scale = 0x7f0700fc;

    public static int usb_ha_seekbar_thumb = 0x7f0700fd;

    public static int usb_ha_seekbar_thumb_white = 0x7f0700fe;

    public static int usb_ha_switch_high = 0x7f0700ff;

    public static int usb_ha_switch_high_white = 0x7f070100;

    public static int usb_ha_switch_low = 0x7f070101;

    public static int usb_ha_switch_low_white = 0x7f070102;

    public static int usb_ha_volume_down = 0x7f070103;

    public static int usb_ha_volume_down_press = 0x7f070104;

    public static int usb_ha_volume_down_press_white = 0x7f070105;

    public static int usb_ha_volume_down_white = 0x7f070106;

    public static int usb_ha_volume_up = 0x7f070107;

    public static int usb_ha_volume_up_press = 0x7f070108;

    public static int usb_ha_volume_up_press_white = 0x7f070109;

    public static int usb_ha_volume_up_white = 0x7f07010a;

    public static int usb_icon = 0x7f07010b;
  }

  public static final class id {
    private id() {}

    public static int arrows = 0x7f08004c;

    public static int background = 0x7f080053;

    public static int cancel_btn = 0x7f08005c;

    public static int check = 0x7f080065;

    public static int led_arrows = 0x7f0800d7;

    public static int progress = 0x7f08014d;

    public static int recyclerView = 0x7f080153;

    public static int secondaryProgress = 0x7f080170;

    public static int text = 0x7f0801a2;

    public static int text_name = 0x7f0801ad;

    public static int usb_ha_balance_scale_down = 0x7f0801c8;

    public static int usb_ha_balance_scale_up = 0x7f0801c9;

    public static int usb_ha_channel_balance_seek_bar = 0x7f0801ca;

    public static int usb_ha_channel_balance_value = 0x7f0801cb;

    public static int usb_ha_dac = 0x7f0801cc;

    public static int usb_ha_dac_layout = 0x7f0801cd;

    public static int usb_ha_device_layout = 0x7f0801ce;

    public static int usb_ha_digital_filter = 0x7f0801cf;

    public static int usb_ha_digital_filter_layout = 0x7f0801d0;

    public static int usb_ha_image = 0x7f0801d1;

    public static int usb_ha_led = 0x7f0801d2;

    public static int usb_ha_led_layout = 0x7f0801d3;

    public static int usb_ha_name = 0x7f0801d4;

    public static int usb_ha_output = 0x7f0801d5;

    public static int usb_ha_output_layout = 0x7f0801d6;

    public static int usb_ha_switch_depop = 0x7f0801d7;

    public static int usb_ha_switch_hvc = 0x7f0801d8;

    public static int usb_ha_version = 0x7f0801d9;

    public static int usb_ha_volume_down = 0x7f0801da;

    public static int usb_ha_volume_seek_bar = 0x7f0801db;

    public static int usb_ha_volume_up = 0x7f0801dc;

    public static int usb_ha_volume_value = 0x7f0801dd;
  }

  public static final class layout {
    private layout() {}

    public static int main = 0x7f0b0033;

    public static int usb_digital_filter_dialog = 0x7f0b006c;

    public static int usb_digital_filter_dialog_item = 0x7f0b006d;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0d0000;

    public static int ic_launcher_round = 0x7f0d0001;
  }

  public static final class string {
    private string() {}

    public static int Channel_balance = 0x7f0f0000;

    public static int Digital_Filter = 0x7f0f0001;

    public static int Fast_roll_off_Low_latency_filter = 0x7f0f0002;

    public static int Fast_roll_off_Phase_compensated_filter = 0x7f0f0003;

    public static int Gain = 0x7f0f0004;

    public static int Independent_volume_control = 0x7f0f0005;

    public static int MAGIC_FLUTE = 0x7f0f0006;

    public static int MAGIVANT = 0x7f0f0007;

    public static int No_device = 0x7f0f0008;

    public static int Non_over_sampling_filter = 0x7f0f0009;

    public static int Slow_roll_off_Low_latency_filter = 0x7f0f000a;

    public static int Slow_roll_off_Phase_compensated_filter = 0x7f0f000b;

    public static int Volume = 0x7f0f000c;

    public static int app_name = 0x7f0f0029;

    public static int app_name_leteciel = 0x7f0f002a;

    public static int dac_1 = 0x7f0f0044;

    public static int dac_2 = 0x7f0f0045;

    public static int led_off_no_save = 0x7f0f0074;

    public static int led_off_save = 0x7f0f0075;

    public static int led_on = 0x7f0f0076;

    public static int output_1 = 0x7f0f00e0;

    public static int output_2 = 0x7f0f00e1;
  }

  public static final class style {
    private style() {}

    public static int Theme_UsbController = 0x7f100274;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] StartPointSeekBar = {
      0x7f010156, 0x7f010157, 0x7f0102e2, 0x7f0102eb,
      0x7f010422, 0x7f010428
    };

    public static int StartPointSeekBar_defaultBackgroundColor = 0;

    public static int StartPointSeekBar_defaultBackgroundRangeColor = 1;

    public static int StartPointSeekBar_maxRange = 2;

    public static int StartPointSeekBar_minRange = 3;

    public static int StartPointSeekBar_thumbDrawable = 4;

    public static int StartPointSeekBar_thumbPressedDrawable = 5;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f120000;

    public static int data_extraction_rules = 0x7f120001;
  }
}
