package com.vincent.filepicker;

/** Stand-in for the file picker's Constant: the intent extra keys of the pick activities. */
public class Constant {
    /** int extra: how many files may be ticked (default 9). */
    public static final String MAX_NUMBER = "MaxNumber";
    /** String[] extra of NormalFilePickActivity: the file extensions listed. */
    public static final String SUFFIX = "Suffix";
    public static final String RESULT_PICK_FILE = "ResultPickFILE";
    public static final String RESULT_PICK_VIDEO = "ResultPickVideo";
    public static final String RESULT_PICK_AUDIO = "ResultPickAudio";
    public static final String RESULT_PICK_IMAGE = "ResultPickImage";
}
