package com.alterel.snapshare.cache;

import com.alterel.snapshare.util.Base64Codec;

import java.lang.ref.SoftReference;

/**
 * Decodes each string table on first use and keeps the result behind a SoftReference.
 */
public class PathCatalog {
	/**
	 * One cache per table. Each stays null until its table is first requested. The garbage
	 * collector may clear the referent under memory pressure, and the table is then decoded again
	 * on the next call.
	 */
	private static SoftReference firstListCache = null;
	private static SoftReference secondListCache = null; 
	private static SoftReference thirdListCache = null;
	private static SoftReference fourthListCache = null;
	private static SoftReference fifthListCache = null;
	private static SoftReference sixthListCache = null;
	private static SoftReference seventhListCache = null;
		
	/**
	 * Returns the decoded first table. While it is cached, every caller gets the same array
	 * instance, so writing into the returned array changes what later callers see.
	 */
	public static String[] getDataDirs(){
		if (firstListCache != null){
			// get() returns null once the collector has cleared the referent; that case falls
			// through and rebuilds the table.
			String [] buffer = (String [])firstListCache.get();
			if (buffer != null){
				return buffer;
			}
		}
		
		
		// Each entry is Base64 text. Decoding keeps the order, so index i of the result is the
		// decoded form of index i here.
		String[] buffer = new String[] {
				"L2FuZHJvaWQvZGF0YS8=",
				"L3NpbmEvd2VpYm8v",
				"L2tiYXR0ZXJ5ZG9jdG9yLw==",
				"L2RkYWQv",
				"L3RlbmNlbnQvbXRhLw==",
				"L2FsYXJtY2xvY2t4dHJlbWUv",
				"L2dva2V5Ym9hcmQv",
				"L2dvbGF1bmNoZXJleC8=",
				"L3N5c3RlbWFuZHJvaWQv"
		};
		// Decodes in place over the encoded entries. new String(byte[]) uses the platform default
		// charset to turn the bytes into text.
		for (int i=0; i<buffer.length; i++){
				buffer[i]= new String(Base64Codec.decode(buffer[i]));
		}
		// The array is cached only after every entry has decoded, so an exception from the decoder
		// leaves the previous cache state unchanged. Calls made at the same time may each decode,
		// and the last assignment is the one kept; both arrays hold equal strings.
		firstListCache = new SoftReference(buffer);
		return buffer;
	}
	
	
	
	/**
	 * Returns the second table. The caching, sharing and decoding rules are the same as in
	 * getDataDirs.
	 */
	public static String[] getLogKeywords(){
		if (secondListCache != null){
			String [] buffer = (String [])secondListCache.get();
			if (buffer != null){
				return buffer;
			}
		}
		
		
		String[] buffer = new String[] {
				"bG9n",
				"ZXJy",
				"Y3Jhc2g=",
				"cmVwb3J0",
				"Y29uZmln",
				"dmVyc2lvbg==",
				"Z3VpZA==",
				"anNvbg=="
		};
		for (int i=0; i<buffer.length; i++){
				buffer[i]= new String(Base64Codec.decode(buffer[i]));
		}
		secondListCache = new SoftReference(buffer);
		return buffer;
	}
	
	
	/**
	 * Returns the third table, with the same caching and decoding rules as getDataDirs.
	 */
	public static String[] getCameraDirs(){
		if (thirdListCache != null){
			String [] buffer = (String [])thirdListCache.get();
			if (buffer != null){
				return buffer;
			}
		}
		
		
		String[] buffer = new String[] {
				"L2RjaW0v",
				"L3Bvd2VyY2FtLw==",
				"L3Bob3RvIGdyaWQv",
				"L3BpY3NhcnQv",
				"L3JldmVyc2Uv",
				"L3Nsb3dtb3Rpb24v",
				"L2Z4Z3VydS8=",
				"L3N2ci8=",
				"L2NhbWVyYS92aWRlby8=",
				"L3h2aWRlby8="
		};
		for (int i=0; i<buffer.length; i++){
				buffer[i]= new String(Base64Codec.decode(buffer[i]));
		}
		thirdListCache = new SoftReference(buffer);
		return buffer;
	}

	
	
	/**
	 * Returns the fourth table as a flat array: entries 2k and 2k+1 belong together. Its 76
	 * entries give 38 pairs, read as buffer[0] with buffer[1], up to buffer[74] with buffer[75].
	 */
	public static String[] getDownloadDirs(){
		if (fourthListCache != null){
			String [] buffer = (String [])fourthListCache.get();
			if (buffer != null){
				return buffer;
			}
		}
		
		// entries come in pairs
		String[] buffer = new String[] {
				"VUNEb3dubG9hZHM=",
				"L3VjZG93bmxvYWRzLw==",
				"WGVuZGVy",
				"L3hlbmRlci8=",
				"Z2lvbmVlWGVuZGVy",
				"L2dpb25lZXhlbmRlci8=",
				"eWFob28gbWFpbA==",
				"L3lhaG9vL21haWwv",
				"WW9sb0Rvd25sb2Fkcw==",
				"L3lvbG9kb3dubG9hZHMv",
				"emFweWE=",
				"L3phcHlhLw==",
				"Wm9tYmllQm9vdGg=",
				"L3pvbWJpZWJvb3RoLw==",
				"Wm9tYmllQm9vdGgy",
				"L3pvbWJpZWJvb3RoMi8=",
				"U0hBUkVpdA==",
				"L3NoYXJlaXQv",
				"U2tvb2x5",
				"L3Nrb29seS8=",
				"c21hcnRsaXZl",
				"L3NtYXJ0bGl2ZS8=",
				"U29sb0xhdW5jaGVy",
				"L3NvbG9sYXVuY2hlci8=",
				"c3VpdA==",
				"L3N1aXQv",
				"c3dpcGU=",
				"L3N3aXBlLw==",
				"Q2FtU2Nhbm5lcg==",
				"L2NhbXNjYW5uZXIv",
				"Y21sb2NrZXI=",
				"L2NtbG9ja2VyLw==",
				"Y29tLmF1dG9kZXNrLmF1dG9jYWR3cw==",
				"L2NvbS5hdXRvZGVzay5hdXRvY2Fkd3Mv",
				"Y29tLmZhY2Vib29rLmthdGFuYQ==",
				"L2NvbS5mYWNlYm9vay5rYXRhbmEv",
				"Y29tLmZhY2Vib29rLm9yY2E=",
				"L2NvbS5mYWNlYm9vay5vcmNhLw==",
				"Q3JlYXRpdmUgUG9zdGVyIEZ1bmlhIEVmZmVjdA==",
				"L2NyZWF0aXZlIHBvc3RlciBmdW5pYSBlZmZlY3Qv",
				"Q3V0IFBhc3RlIFBob3RvIEVmZmVjdA==",
				"L2N1dCBwYXN0ZSBwaG90byBlZmZlY3Qv",
				"S2luZ3NvZnRPZmZpY2U=",
				"L2tpbmdzb2Z0b2ZmaWNlLw==",
				"R09MYXVuY2hlckVY",
				"L2dvbGF1bmNoZXJleC8=",
				"aUNydXNoaUZsdXNo",
				"L2ljcnVzaGlmbHVzaC8=",
				"T0dR",
				"L29ncS8=",
				"UWllWmk=",
				"L3FpZXppLw==",
				"Zmxhc2h0cmFuc2Zlcg==",
				"L2ZsYXNodHJhbnNmZXIv",
				"a2JhdHRlcnlkb2N0b3I=",
				"L2tiYXR0ZXJ5ZG9jdG9yLw==",
				"bW9ib2dlbmll",
				"L21vYm9nZW5pZS8=",
				"bW9ib2dlbmllbWFya2V0cw==",
				"L21vYm9nZW5pZW1hcmtldHMv",
				"TXhCcm93c2Vy",
				"L214YnJvd3Nlci8=",
				"TmF0dXJlIFBob3RvIEZyYW1lcw==",
				"L25hdHVyZSBwaG90byBmcmFtZXMv",
				"T25lQnJvd3Nlcg==",
				"L29uZWJyb3dzZXIv",
				"b25ldG91Y2hsaXZl",
				"L29uZXRvdWNobGl2ZS8=",
				"UGhvdG8gQmxlbmQgQ29sbGFnZQ==",
				"L3Bob3RvIGJsZW5kIGNvbGxhZ2Uv",
				"cXZvZA==",
				"L3F2b2Qv",
				"V2hhdHNBcHAgSW1hZ2Vz",
				"L3doYXRzYXBwL21lZGlhL3doYXRzYXBwIGltYWdlcy8=",
				"Qmx1ZXRvb3Ro",
				"L2JsdWV0b290aC8="
		};
	    
		// This check runs only when assertions are enabled, which the JVM leaves off by default.
		// It is placed before decoding, which keeps the count, and it catches an odd count that
		// would leave the last entry without a partner.
		assert(buffer.length % 2 == 0);
		for (int i=0; i<buffer.length; i++){
			buffer[i]= new String(Base64Codec.decode(buffer[i]));
	    }
			
		fourthListCache = new SoftReference(buffer);
		return buffer;
	}
	
	
	
	/**
	 * Returns the fifth table, with the same caching and decoding rules as getDataDirs.
	 */
	public static String[] getRecordingDirs(){	
		if (fifthListCache != null){
			String [] buffer = (String [])fifthListCache.get();
			if (buffer != null){
				return buffer;
			}
		}
		
	    String[] buffer = new String[] {
	    			"L3IxMHJlY29yZGluZy8=",
	    			"L215cmVjb3JkaW5ncy8=",
	    			"L3JlY29yZWRpbmdhcHAv",
	    			"L+aenOWGu+W9lemfsy8=",
	    			"L2d1b2Rvbmcv",
	    			"L3JhZGlvcmVjb3JkLw==",
	    			"L3ZvaWNlIGNoYW5nZXIv",
	    			"L2ZtIHJlY29yZGluZy8=",
	    			"L3NtYXJ0dm9pY2VyZWNvcmRlci8=",
	    			"L3ZvaWNlcHJvLw==",
	    			"L2Vhc3l2b2ljZXJlY29yZGVyLw==",
	    			"L3ZvaWNlcmVjb3JkZXIv",
	    			"L3JlY2ZvcmdlLw==",
	    			"L2hpZmlyZWNvcmRpbmdzLw==",
	    			"L3ZvaWNlcmVjb3JkZXIv",
	    			"L3ZpcnR1YWxyZWNvcmRlci8=",
	    			"L3N1cGVydm9pY2VyZWNvcmRlci8=",
	    			"L3JlY29yZGluZ3MvbXVzaWMgcmVjb3JkaW5ncy8=",
	    			"L2ZpbmFscmVjb3JkLw==",
	    			"L3JlY29yZGVycy8=",
	    			"L3BhcnJvdC8=",
	    			"L3Nvb21zb2Z0L2RhcmVjb3JkZXIv",
	    			"L2FzdXNzb3VuZHJlY29yZGVyLw==",
	    			"L2FsbHZvaWNlcmVjb3Jkcy8=",
	    			"L2F1ZGlvL2ZtcmVjb3JkZXIv",
	    			"L2F1ZGlvL3JlY29yZGluZy8=",
	    			"L2F1ZGlvL3NvdW5kcmVjb3JkZXIv",
	    			"L2F1ZGlvcmVjb3JkZXIv",
	    			"L2F1ZGlvcmVjb3JkZXJwcm8v",
	    			"L2F1ZGlvcmVjb3JkaW5nZGov",
	    			"L2NsZWFycmVjb3JkbGl0ZS8=",
	    			"L2NvbS5zb255ZXJpY3Nzb24ubm90ZXMvdm9pY2Uv", 
	    			"L2ZtX3JlY29yZC8=",
	    			"L2ZtcmVjb3JkaW5nLw==",
	    			"L2ZtcmVjb3JkaW5ncy8=",
	    			"L21hZ2ljIHBpYW5vIHJlY29yZGluZ3Mv",
	    			"L21lc3NhZ2VyZWNvcmRpbmdzLw==",
	    			"L21pdWkvc291bmRfcmVjb3JkZXIv",
	    			"L211c2ljL2VkamluZ3JlY29yZHMv",
	    			"L215IGRvY3VtZW50cy9teSByZWNvcmRpbmdzLw==",
	    			"L215IHJlY29yZGluZy8=",
	    			"L215cmVjb3JkZXIv",
	    			"L29uZXRvdWNocmVjb3JkZXIv",
	    			"L3BpYW5pc3RoZC9yZWNvcmQv",
	    			"L3JlY29yZC9mbSByZWNvcmQv",
	    			"L3JlY29yZGF1ZGlvZmlsZS8=",
	    			"L3JlY29yZGVyLw==",
	    			"L3JlY29yZGluZy8=",
	    			"L3JlY29yZGluZ3Mv",
	    			"L3NvdW5kX3JlY29yZGVyLw==",
	    			"L3NvdW5kX3JlYy8=",
	    			"L3NvdW5kcmVjb3JkLw==",
	    			"L3NvdW5kcmVjb3JkZXIv",
	    			"L215X3NvdW5kcy8="
	    };
	    for (int i=0; i<buffer.length; i++){
			buffer[i]= new String(Base64Codec.decode(buffer[i]));
	    }
		
		
		fifthListCache = new SoftReference(buffer);
		return buffer;
	}

	/**
	 * Returns the sixth table, with the same caching and decoding rules as getDataDirs.
	 */
	public static String[] getCallRecordDirs(){
		if (sixthListCache != null){
			String [] buffer = (String [])sixthListCache.get();
			if (buffer != null){
				return buffer;
			}
		}
		
		// The comma after the last entry is legal in a Java array initializer and adds no element.
		String[] buffer = new String[] {
				"L2NhbGxfcmVjb3Jkcy8=",
				"L3NoYWFmIGNhbGwgcmVjb3JkZXIv",
				"L3R6b29tZXIgY2FsbHMv",
				"L3ZsdXlpbi8=",
				"L21lZGlhL2F1ZGlvcmVjb3JkZXJtcDMv",
				"L2R1ZHVyZWNvcmRlci8=",
				"L21jci8=",
				"L3RlbmNlbnQvYXV0b21hdGljY2FsbHJlY29yZGVyLw==",
				"L3RvdGFsY2FsbHJlY29yZGVyLw==",
				"L+WMueivuuabuS8=",
				"L2NhbGxzZXJ2aWNlLw==",
				"L2NhbGx4L2FsbGNhbGxzIC8=",
				"L2V1cGhlbWUv",
				"L3RvdGFscmVjYWxsLw==",
				"L3RyaWdtYS8=",
				"L2F1dG9jYWxscmVjb3JkZXIv",
				"L2NhbGxyZWNvcmRlcnByby8=",
				"L2FpcnZvaWNlLw==",
				"L3B1cnBvc2VvZmNhbGwtYXVkaW9yZWNvcmRlci8=",
				"L3ZvaWNlMzYwLw==",
				"L+ivremfs+WunuW9lS8=",
				"L2FuZHJvcmVjLw==",
				"L2RpZ2l0YWwgY2FsbCByZWNvcmRlci8=",
				"L215Y2FsbHJlY29yZGluZ3Mv",
				"L2NhbGxyZWNvcmRlcmFuZHJvaWQv",
				"L3NlY3JldGFyeS8=",
				"L3RvdGFsX3JlY2FsbC8=",
				"L3Nhbml0eS8=",
				"L2FjcmNhbGxzLw==",
				"L2dhbGF4eWNhbGxyZWNvcmRlci8=",
				"L3VsdGltYXRldnIv",
				"L3ZvaXgv",
				"L2F1dG9tYXRpY2NhbGxyZWNvcmRlci8=",
				"L2NvbS5nbG9iYWxlZmZlY3QuY2FsbHJlY29yZC8=",
				"L3JlY29yZG15Y2FsbC8=",
				"L3Bob25lX3JlY29yZGVyLw==",
				"L2NhbGxyZWNvcmRpbmdzLw==",
				"L2FsbGNhbGxyZWNvcmRlci8=",
				"L3RhcGVhdGFsa19yZWNvcmRzLw==",
				"L2NhbGxyZWNvcmRlcnYv",
				"L2FkdmFuY2UgY2FsbCByZWNvcmRlci8=",
				"L3RvdGFsY2FsbHJlY29yZGluZ3Mv",
				"L2F1dG9jYWxscmVjb3JkLw==",
				"L2F1dG9jYWxscmVjb2Rlci8=",
				"L2F1dG9jYWxsIHJlY29kZXIv",
				"L2F1dG9fY2FsbF9yZWNvcmRlci8=",
				"L2F1dG8gY2FsbCByZWNvcmRpbmcv",
				"L2F1dG8gY2FsbCByZWNvcmRlci8=",
				"L2F1dG8gY2FsbCByZWNvcmQv",
				"L215Y2FsbHJlY29yZGVyLw==",
				"L2NhbGxyZWNvcmRlci8=",
				"L2NhbGxyZWNvcmRlcl92ay8=",
				"L2NhbGxyZWNvcmRlcm1vZGVybi8=",
				"L2NhbGxyZWNvcmRlcnBsdXMv",
				"L2NhbGxyZWNvcmRlcnVsdGltYXRlLw==",
				"L2NhbGxyZWNvcmRpbmcv",
				"L2NhbGxyZWNvcmRlciBmaWxlcy8=",
				"L2NhbGxyZWNvcmRlZF9zdC8=",
				"L2NhbGxyZWNvcmQv",
				"L2NhbGxlciByZWNvcmRlci8=",
				"L2NhbGxyZWMv",
				"L2NhbGxfcmVjb3JkaW5ncy8=",
				"L2NhbGxfcmVjb3JkZXIv",
				"L2NhbGxfcmVjb3JkLw==",
				"L2NhbGwv",
				"L2NhbGwgdG9vbGJveC8=",
				"L2NhbGwgcmVjb3JkaW5ncy8=",
				"L2NhbGwgcmVjb3JkZXJpbmcv",
				"L2NhbGwgcmVjb3JkZXIv",
				"L2NhbGwgcmVjb3JkLw==",
				"L2NhbGxyZWNvcmRzLw==",
				"L3ZvaWNlcmVjb3JkZXIv",
				"L2NhbGxzcmVjb3JkZXIv",
				"L2NhbGx1L2FsbGNhbGxzLw==",
				"L2NhbGx2b2ljZXJlY29yZGVyLw==",
				"L3Bob25lIHJlY29yZC8=",
				"L3Bob25lIHN0b3JhZ2UvcmVjb3JkaW5ncy8=",
				"L3Bob25lcmVjb3JkKDApLw==",
				"L3Bob25lcmVjb3JkLw==",
				"L2FuZHJvaWQvZGF0YS92b2ljZS9uZXcvY2FsbHJlY29yZGluZ3Mv",
				"L2F1dG9tYXRpY2NhbGxyZWNvcmRpbmdzLw==",
				"L2FsbCByZWNvcmRpbmdzLw==",
				"L2FuZHJvaWQxL29iYi9kYW4v",
				"L2F1ZGlvcy92b2ljZWNhbGwv",
				"L2Nvb2NhbGxzdG9yZXJlY29yZHMv",
				"L2Nvb2xwYWQvbXkgcmVjb3Jkcy9jYWxsIHJlY29yZHMv",
				"L2Ryb2lkbGFrZSBjYWxsIHJlY29yZGVyLw==",
				"L2Ryb2lkbGFrZXJlY29yZGVkY2FsbHMv",
				"L2V2ZXJjYWxsLw==",
				"L2dheWV0cmkv",
				"L2hkY2FsbHJlY29yZGVyLw==",
				"L2xyZWNvcmRpbmdzLw==",
				"L2luY2FsbHJlY29yZGVyL2NhbGxzLw==",
				"L21pdWkvc291bmRfcmVjb3JkZXIvY2FsbF9yZWMv",
				"L211c2ljL2hkY2FsbHJlY29yZGVyLw==",
				"L3BlcnNvbmFsY3ZyZWNvcmRlci9jYWxsLw==",
				"L3JlY29yZC9jYWxsLw==",
				"L3JlY29yZF9jYWxsLw==",
				"L3JlY29yZGluZy9jYWxsIHJlY29yZGluZy8=",
				"L3NvdW5kcmVjb3JkZXIvY2FsbHJlY29yZGVyLw==",
				"L3N1cGVyY2FsbHJlY29yZGVyLw==",
				"L3Rlci9jYWxscmVjb3JkZXIv",
				"L3Rtc2FwcHMvcGhvbmVjYWxscmVjb3JkZXIv",
				"L3ZvaWNlY2FsbC8=",
				"L2FkcGhvbmVyZWMv",
				"L2F1ZGlvL3JlY29yZGVyL3Bob25lcmVjb3JkZXIv",
				"L215cmVjb3JkLw==",
		};
	    for (int i=0; i<buffer.length; i++){
			buffer[i]= new String(Base64Codec.decode(buffer[i]));
	    }
		
		
		sixthListCache = new SoftReference(buffer);
		return buffer;	
	}
	
	/**
	 * Returns the seventh table, with the same caching and decoding rules as getDataDirs.
	 */
	public static String[] getChatAudioDirs(){
		if (seventhListCache != null){
			String [] buffer = (String [])seventhListCache.get();
			if (buffer != null){
				return buffer;
			}
		}
		
	    String[] buffer = new String[] {
	    		"L3doYXRzYXBwIGF1ZGlvLw==",
	    		"L3doYXRzYXBwIHZvaWNlIG5vdGVzLw==",
	    		"L2hpa2UgYXVkaW9zLw==",
	    };
	    for (int i=0; i<buffer.length; i++){
			buffer[i]= new String(Base64Codec.decode(buffer[i]));
	    }
		
		
	    seventhListCache = new SoftReference(buffer);
		return buffer;	
	}
}
