package com.draraLia.API;

public final class R {

    public static final class xml {
        public static final int vigame_file_path = 2131755020;
        private xml() {}
    }

    public static final class style {
        public static final int Dialog_Translucent_NoTitle = 2131624104;
        private style() {}
    }

    public static final class layout {
        public static final int vigame_video_layout = 2131361980;
        private layout() {}
    }

    public static final class id {
    	public static final int vigame_bottom_layout = 2131231299;
		public static final int vigame_circle_progress = 2131231300;
		public static final int vigame_img_back = 2131231301;
		public static final int vigame_img_close_voice = 2131231302;
		public static final int vigame_tv_close = 2131231303;
		public static final int vigame_video_play_layout = 2131231304;
		public static final int vigame_video_player = 2131231305;
		public static final int vigame_video_root_layout = 2131231306;
		public static final int vigame_web_layout = 2131231307;
		public static final int vigame_webview = 2131231308;
		
		public static final int tvProgress = 2131231270;
		
		private id() {}
    }

    public static final class drawable {
    	public static final int vigame_volume_off = 2131165688;
    	public static final int vigame_volume_off_pre = 2131165689;
    	public static final int vigame_volume_on = 2131165690;
    	public static final int vigame_volume_on_pre = 2131165691;
    	public static final int vigame_video_back = 2131165686;
    	public static final int vigame_video_close = 2131165687;
    
    	private drawable() {}
    }

    public static final class color {
		public static final int about_gray = 2131034136;
		public static final int black = 2131034157;
		public static final int translucent = 2131034339;
		public static final int transparent = 2131034340;
		private color() {}
    }

    private R() {}
}
