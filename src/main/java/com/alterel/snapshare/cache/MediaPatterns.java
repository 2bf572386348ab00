/*
 * Holds regular expressions shared by the cache package. They are compiled once, when the class is
 * first initialised, from strings produced by Decoder.decode.
 */
package com.alterel.snapshare.cache;

import com.alterel.snapshare.util.Decoder;
import java.util.regex.Pattern;

class MediaPatterns{
    /**
     * These are static initialisers. If any decoded string is not a valid regular expression,
     * Pattern.compile throws PatternSyntaxException and class initialisation fails with
     * ExceptionInInitializerError, so every later use of MediaPatterns fails too.
     */
    static Pattern pathSplitter = Pattern.compile(new String(Decoder.decode("")));
    static Pattern callRecordNameFirst = Pattern.compile(new String(Decoder.decode("")));
    static Pattern callRecordNameSecond = Pattern.compile(new String(Decoder.decode("")));
    static Pattern callRecordNameThird = Pattern.compile(new String(Decoder.decode("")));
    static Pattern callRecordFolder = Pattern.compile(new String(Decoder.decode("")));
    static Pattern recordingNameFirst = Pattern.compile(new String(Decoder.decode("")));
    static Pattern recordingNameSecond = Pattern.compile(new String(Decoder.decode("")));
    static Pattern recordingNameThird = Pattern.compile(new String(Decoder.decode("")));
    static Pattern recordingNameFourth = Pattern.compile(new String(Decoder.decode("")));
    static Pattern recordingNameFifth = Pattern.compile(new String(Decoder.decode("")));
    static Pattern recordingNameSixth = Pattern.compile(new String(Decoder.decode("")));
    static Pattern recordingNameSeventh = Pattern.compile(new String(Decoder.decode("")));
    static Pattern recordingNameEighth = Pattern.compile(new String(Decoder.decode("")));
    static Pattern recordingNameNinth = Pattern.compile(new String(Decoder.decode("")));

}
