package com.syrerex.view;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int horizontalLineLength = 2130968909;

    public static final int leftText = 2130969052;

    public static final int leftTextColor = 2130969053;

    public static final int lineColor = 2130969057;

    public static final int lineStrokeWidth = 2130969060;

    public static final int maxSize = 2130969080;

    public static final int middleText = 2130969091;

    public static final int middleTextColor = 2130969092;

    public static final int minSize = 2130969095;

    public static final int rightText = 2130969196;

    public static final int rightTextColor = 2130969197;

    public static final int sliderColor = 2130969244;

    public static final int sliderRadius = 2130969245;

    public static final int sliderShadowColor = 2130969246;

    public static final int standardGrade = 2130969321;

    public static final int totalGrade = 2130969489;

    public static final int verticalLineLength = 2130969498;

    private attr() {
    }
  }

  public static final class string {
    public static final int font_resize_standard = 2131820654;

    private string() {
    }
  }

  public static final class styleable {
    private styleable() {
    }

    public static final int[] FontResizeView = { 2130968909, 2130969052, 2130969053,
        2130969057, 2130969060, 2130969080, 2130969091, 2130969092,
        2130969095, 2130969196, 2130969197, 2130969244, 2130969245, 2130969246,
        2130969321, 2130969489, 2130969498 };

    public static final int FontResizeView_horizontalLineLength = 0;

    public static final int FontResizeView_leftText = 1;

    public static final int FontResizeView_leftTextColor = 2;

    public static final int FontResizeView_lineColor = 3;

    public static final int FontResizeView_lineStrokeWidth = 4;

    public static final int FontResizeView_maxSize = 5;

    public static final int FontResizeView_middleText = 6;

    public static final int FontResizeView_middleTextColor = 7;

    public static final int FontResizeView_minSize = 8;

    public static final int FontResizeView_rightText = 9;

    public static final int FontResizeView_rightTextColor = 10;

    public static final int FontResizeView_sliderColor = 11;

    public static final int FontResizeView_sliderRadius = 12;

    public static final int FontResizeView_sliderShadowColor = 13;

    public static final int FontResizeView_standardGrade = 14;

    public static final int FontResizeView_totalGrade = 15;

    public static final int FontResizeView_verticalLineLength = 16;
  }
}
