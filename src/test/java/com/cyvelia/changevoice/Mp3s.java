/*
 * Test audio helpers: tone makes a 440 Hz sine at amplitude 8000 sampled at 44100 Hz, writeTone
 * encodes it through ResultActivity.writeMp3, decode reads an MP3 back with the same JLayer
 * classes the app decodes with, and rms measures loudness.
 */
package com.cyvelia.changevoice;

import com.androidrocker.voicechanger.ResultActivity;

import java.io.FileInputStream;
import java.io.IOException;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Test audio: a 440 Hz tone, and MP3 files made and read back.
 */
public final class Mp3s {
	public static short[] tone(int samples) {
		short[] pcm = new short[samples];
		for (int i = 0; i < samples; i++) {
			pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100));
		}
		return pcm;
	}

	public static void writeTone(String path, int samples) throws IOException {
		ResultActivity.writeMp3(tone(samples), 44100, path);
	}

	/** The decoded samples of a mono MP3 file. */
	public static short[] decode(String path) throws Exception {
		java.io.ByteArrayOutputStream samples = new java.io.ByteArrayOutputStream();
		try (FileInputStream in = new FileInputStream(path)) {
			Bitstream bitstream = new Bitstream(in);
			Decoder decoder = new Decoder();
			Header header;
			while ((header = bitstream.readFrame()) != null) {
				SampleBuffer buffer = (SampleBuffer) decoder.decodeFrame(header, bitstream);
				// Every buffer value is kept without mixing channels, so the result has one value
				// a sample only for mono files.
				for (int i = 0; i < buffer.getBufferLength(); i++) {
					samples.write(buffer.getBuffer()[i]);
					samples.write(buffer.getBuffer()[i] >> 8);
				}
				bitstream.closeFrame();
			}
		}
		byte[] bytes = samples.toByteArray();
		short[] pcm = new short[bytes.length / 2];
		for (int i = 0; i < pcm.length; i++) {
			// The low byte is masked to stay unsigned while the high byte keeps its sign, which
			// rebuilds the original short.
			pcm[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
		}
		return pcm;
	}

	public static double rms(short[] pcm) {
		double sum = 0;
		for (short s : pcm) {
			sum += (double) s * s;
		}
		// Math.max keeps an empty array from dividing by zero; the result for it is 0.
		return Math.sqrt(sum / Math.max(1, pcm.length));
	}
}
