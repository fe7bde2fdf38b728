package com.ab;

public final class R {
    public static final class attr {
        public static final int borderWidth=0x7f010000;
        /**  off border color */
        public static final int offBorderColor=0x7f010001;
        /**  off background color */
        public static final int offColor=0x7f010002;
        /**  on backgroud color */
        public static final int onColor=0x7f010003;
        /**  slider color */
        public static final int spotColor=0x7f010004;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020062;
        public static final int wave=0x7f0200b8;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class styleable {
        /** Attributes that can be used with a ToggleButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ToggleButton_borderWidth com.ab:borderWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #ToggleButton_offBorderColor com.ab:offBorderColor}</code></td><td> off border color </td></tr>
           <tr><td><code>{@link #ToggleButton_offColor com.ab:offColor}</code></td><td> off background color </td></tr>
           <tr><td><code>{@link #ToggleButton_onColor com.ab:onColor}</code></td><td> on backgroud color </td></tr>
           <tr><td><code>{@link #ToggleButton_spotColor com.ab:spotColor}</code></td><td> slider color </td></tr>
           </table>
           @see #ToggleButton_borderWidth
           @see #ToggleButton_offBorderColor
           @see #ToggleButton_offColor
           @see #ToggleButton_onColor
           @see #ToggleButton_spotColor
         */
        public static final int[] ToggleButton = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.ab.R.attr#borderWidth}
          attribute's value can be found in the {@link #ToggleButton} array.
          @see com.ab.R.attr#borderWidth
        */
        public static final int ToggleButton_borderWidth = 0;
        /**
          <p>This symbol is the offset where the {@link com.ab.R.attr#offBorderColor}
          attribute's value can be found in the {@link #ToggleButton} array.
          @see com.ab.R.attr#offBorderColor
        */
        public static final int ToggleButton_offBorderColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.ab.R.attr#offColor}
          attribute's value can be found in the {@link #ToggleButton} array.
          @see com.ab.R.attr#offColor
        */
        public static final int ToggleButton_offColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.ab.R.attr#onColor}
          attribute's value can be found in the {@link #ToggleButton} array.
          @see com.ab.R.attr#onColor
        */
        public static final int ToggleButton_onColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.ab.R.attr#spotColor}
          attribute's value can be found in the {@link #ToggleButton} array.
          @see com.ab.R.attr#spotColor
        */
        public static final int ToggleButton_spotColor = 4;
    };
}
