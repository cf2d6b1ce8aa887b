package com.androidrocker.voicechanger;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

/**
 * MP3 encoding of 16-bit PCM through jump3r's LameEncoder, one encoder at a time.
 */
public class SimpleLame {
	private static LameEncoder encoder;
	private static int channels;
	private static byte[] pcm = new byte[0];

	/**
	 * The input has outChannel channels at inSampleRate; the MP3 has outSampleRate and outBitrate
	 * kbit/s, fixed by the target format so that LAME keeps them.
	 */
	public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
		channels = outChannel;
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put(LameEncoder.P_BITRATE, String.valueOf(outBitrate));
		AudioFormat source = new AudioFormat(inSampleRate, 16, outChannel, true, false);
		AudioFormat target = new AudioFormat(LameEncoder.MPEG1L3, outSampleRate, AudioSystem.NOT_SPECIFIED,
				outChannel, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false, properties);
		encoder = new LameEncoder(source, target);
	}

	/**
	 * Encodes the first samples of left (and right, for two channels) and returns the MP3 bytes
	 * written to mp3buf.
	 */
	public static int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
		int length = samples * channels * 2;
		if (pcm.length < length) {
			pcm = new byte[length];
		}
		int p = 0;
		for (int i = 0; i < samples; i++) {
			pcm[p++] = (byte) left[i];
			pcm[p++] = (byte) (left[i] >> 8);
			if (channels == 2) {
				pcm[p++] = (byte) right[i];
				pcm[p++] = (byte) (right[i] >> 8);
			}
		}
		return encoder.encodeBuffer(pcm, 0, length, mp3buf);
	}

	public static int flush(byte[] mp3buf) {
		return encoder.encodeFinish(mp3buf);
	}

	public static void close() {
		encoder.close();
	}
}
