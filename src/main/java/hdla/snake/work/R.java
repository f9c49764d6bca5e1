package hdla.snake.work;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int apple=0x7f020000;
        public static final int background=0x7f020001;
        public static final int border_element=0x7f020002;
        public static final int button_play=0x7f020003;
        public static final int button_play22=0x7f020004;
        public static final int button_play_touched=0x7f020005;
        public static final int button_settings=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int settings_touched=0x7f020008;
        public static final int snake_element=0x7f020009;
        public static final int startingpage=0x7f02000a;
        public static final int startingpage_1=0x7f02000b;
    }
    public static final class id {
        public static final int GameLayout=0x7f050000;
        public static final int LinearLayout01=0x7f050002;
        public static final int adView=0x7f050006;
        public static final int ivPlay=0x7f050005;
        public static final int ivSettings=0x7f050004;
        public static final int tableRow1=0x7f050003;
        public static final int tvResult=0x7f050001;
    }
    public static final class layout {
        public static final int game=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
