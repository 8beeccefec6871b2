package net.pellenix.soundtouchexample;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_launcher=0x7f08008d;

        private drawable() {}
    }
    public static final class id {
        public static final int buttonProcess=0x7f090033;
        public static final int buttonSelectOutFile=0x7f090034;
        public static final int buttonSelectSrcFile=0x7f090035;
        public static final int checkBoxPlay=0x7f09003e;
        public static final int editTextOutFileName=0x7f090055;
        public static final int editTextPitch=0x7f090056;
        public static final int editTextSrcFileName=0x7f090057;
        public static final int editTextTempo=0x7f090058;
        public static final int linearLayout1=0x7f090097;
        public static final int scrollView1=0x7f0900d6;
        public static final int tableRow1=0x7f0900fb;
        public static final int tableRow2=0x7f0900fc;
        public static final int textViewResult=0x7f090106;

        private id() {}
    }
    public static final class layout {
        public static final int activity_example=0x7f0c0021;

        private layout() {}
    }
    public static final class string {
        public static final int app_name=0x7f100030;
        public static final int hello_world=0x7f100085;

        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f110006;
        /** Application theme. 
         */
        public static final int AppTheme=0x7f110007;

        private style() {}
    }
}
