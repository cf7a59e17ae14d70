package app.bridge;

import android.media.MediaCodec;

// Crypto patterns for encrypted samples.
public abstract class CryptoPatterns{

	/**
	 * The pattern counts encrypted blocks followed by skipped blocks, for example 1 and 9.
	 */
	public static MediaCodec.CryptoInfo.Pattern createPattern(int encryptBlocks, int skipBlocks){
		return new MediaCodec.CryptoInfo.Pattern(encryptBlocks,skipBlocks);

	}

	// No-op.
	public static void reset(){
	}

}// <<class
