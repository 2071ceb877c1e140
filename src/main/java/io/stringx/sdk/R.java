package io.stringx.sdk;

public final class R {
  private R() { }

  public static final class color {
    private color() { }

    public static final int sX_blue = 2131099906;

    public static final int sX_dark = 2131099907;

    public static final int sX_dark_blue = 2131099908;

    public static final int sX_grey = 2131099909;

    public static final int sX_light = 2131099910;

    public static final int sX_very_dark = 2131099911;

    public static final int sX_very_dark_semi_transparent = 2131099912;
  }

  public static final class dimen {
    private dimen() { }

    public static final int sX_corners = 2131165566;

    public static final int sX_margin = 2131165567;

    public static final int sX_padding = 2131165568;
  }

  public static final class drawable {
    private drawable() { }

    public static final int sx_button = 2131231019;

    public static final int sx_button_normal = 2131231020;

    public static final int sx_button_selected = 2131231021;

    public static final int sx_ic_close = 2131231022;
  }

  public static final class id {
    private id() { }

    public static final int close = 2131361998;

    public static final int message = 2131362170;

    public static final int never_translate = 2131362206;

    public static final int translate = 2131362360;
  }

  public static final class layout {
    private layout() { }

    public static final int activity_overlay = 2131558433;
  }

  public static final class string {
    private string() { }

    public static final int sX_app = 2131820918;

    public static final int sX_dialog_button = 2131820919;

    public static final int sX_dialog_message = 2131820920;

    public static final int sX_dialog_title = 2131820921;

    public static final int sX_never_translate = 2131820922;

    public static final int sX_preference_summary = 2131820923;

    public static final int sX_preference_title = 2131820924;

    public static final int sX_translate = 2131820925;

    public static final int sX_translate_message = 2131820926;
  }

  public static final class style {
    private style() { }

    public static final int sX_Transparent = 2131886806;
  }
}
