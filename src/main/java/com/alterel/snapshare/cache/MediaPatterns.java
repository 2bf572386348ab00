package com.alterel.snapshare.cache;

import com.alterel.snapshare.util.Decoder;
import java.util.regex.Pattern;

class MediaPatterns{
    static Pattern patternA = Pattern.compile(new String(Decoder.decode("")));
    static Pattern patternB = Pattern.compile(new String(Decoder.decode("")));
    static Pattern patternC = Pattern.compile(new String(Decoder.decode("")));
    static Pattern patternD = Pattern.compile(new String(Decoder.decode("")));
    static Pattern patternE = Pattern.compile(new String(Decoder.decode("")));
    static Pattern patternF = Pattern.compile(new String(Decoder.decode("")));
    static Pattern patternG = Pattern.compile(new String(Decoder.decode("")));
    static Pattern patternH = Pattern.compile(new String(Decoder.decode("")));
    static Pattern patternI = Pattern.compile(new String(Decoder.decode("")));
    static Pattern patternJ = Pattern.compile(new String(Decoder.decode("")));
    static Pattern patternK = Pattern.compile(new String(Decoder.decode("")));
    static Pattern patternL = Pattern.compile(new String(Decoder.decode("")));
    static Pattern patternM = Pattern.compile(new String(Decoder.decode("")));
    static Pattern patternN = Pattern.compile(new String(Decoder.decode("")));

}
