package com.androidrocker.voicechanger;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ListView;

import com.cyvelia.changevoice.AppUtils;
import com.cyvelia.changevoice.RecordDetailActivity;
import com.cyvelia.changevoice.ResultAdapter;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Plays the recording of "file_path" in one of 31 voices, and saves a voice as a new recording.
 */
public class ResultActivity extends Activity implements MediaPlayer.OnCompletionListener, AdListener {
	/**
	 * One row a voice, in the order of the voice names: the resampling rate (above 1 higher and
	 * faster), the echo delay in ms and its gain, and the ring modulation frequency in Hz (0 none).
	 */
	static final float[][] VOICES = {
			{ 1f, 0, 0, 0 }, { 2f, 0, 0, 0 }, { 1.6f, 0, 0, 0 }, { 1.3f, 0, 0, 0 }, { 1.15f, 0, 0, 0 },
			{ 0.87f, 0, 0, 0 }, { 0.75f, 0, 0, 0 }, { 0.6f, 0, 0, 0 }, { 0.5f, 0, 0, 0 },
			{ 1f, 0, 0, 50 }, { 1f, 0, 0, 30 }, { 1f, 0, 0, 400 }, { 1f, 0, 0, 800 },
			{ 1.3f, 0, 0, 80 }, { 0.6f, 0, 0, 40 }, { 1.6f, 0, 0, 60 }, { 0.75f, 0, 0, 50 },
			{ 1f, 60, 0.4f, 0 }, { 1f, 150, 0.6f, 0 }, { 1f, 250, 0.5f, 0 }, { 1f, 400, 0.4f, 0 },
			{ 1f, 600, 0.5f, 0 }, { 2f, 200, 0.5f, 0 }, { 0.6f, 300, 0.5f, 0 }, { 0.8f, 350, 0.6f, 0 },
			{ 0.5f, 400, 0.5f, 0 }, { 1f, 200, 0.5f, 50 }, { 1.3f, 150, 0.4f, 80 },
			{ 1f, 100, 0.6f, 400 }, { 1f, 250, 0.5f, 800 }, { 1.6f, 120, 0.5f, 0 } };

	ResultAdapter adapter;
	MediaPlayer mediaPlayer;
	short[] pcm;
	int sampleRate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			decode(getIntent().getStringExtra("file_path"));
		} catch (Exception e) {
			finish();
			return;
		}
		ListView listView = new ListView(this);
		adapter = new ResultAdapter(this, getLayoutInflater());
		listView.setAdapter(adapter);
		setContentView(listView);

		NativeAd nativeAd = new NativeAd(this);
		nativeAd.setAdListener(this);
		nativeAd.loadAd();
	}

	public void onAdLoaded(NativeAd ad) {
		adapter.setAd(ad);
	}

	/**
	 * Decodes the MP3 into 16-bit mono PCM; two channels are averaged.
	 */
	void decode(String path) throws Exception {
		FileInputStream in = new FileInputStream(path);
		try {
			Bitstream bitstream = new Bitstream(in);
			Decoder decoder = new Decoder();
			short[] samples = new short[44100];
			int count = 0;
			Header header;
			while ((header = bitstream.readFrame()) != null) {
				SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
				sampleRate = output.getSampleFrequency();
				int channels = output.getChannelCount();
				short[] buffer = output.getBuffer();
				for (int i = 0; i + channels <= output.getBufferLength(); i += channels) {
					if (count == samples.length) {
						short[] larger = new short[count * 2];
						System.arraycopy(samples, 0, larger, 0, count);
						samples = larger;
					}
					samples[count++] = channels == 2 ? (short) ((buffer[i] + buffer[i + 1]) / 2) : buffer[i];
				}
				bitstream.closeFrame();
			}
			pcm = new short[count];
			System.arraycopy(samples, 0, pcm, 0, count);
		} finally {
			in.close();
		}
	}

	/**
	 * Applies the voice's row of VOICES: resampling, then ring modulation, then the echo, whose
	 * delay lengthens the sound.
	 */
	static short[] applyVoice(short[] pcm, int sampleRate, int voice) {
		float[] settings = VOICES[voice];
		float rate = settings[0];
		int resampled = (int) (pcm.length / rate);
		// the echo's last repeat rings on past the end of the voice
		int delay = (int) (settings[1] * sampleRate / 1000);
		int length = resampled + delay;
		double[] out = new double[length];
		for (int i = 0; i < resampled; i++) {
			double x = i * (double) rate;
			int j = (int) x;
			double next = j + 1 < pcm.length ? pcm[j + 1] : pcm[j];
			out[i] = pcm[j] + (next - pcm[j]) * (x - j);
			if (settings[3] > 0) {
				out[i] *= Math.sin(2 * Math.PI * settings[3] * i / sampleRate);
			}
		}
		for (int i = delay; delay > 0 && i < length; i++) {
			out[i] += settings[2] * out[i - delay];
		}
		short[] result = new short[length];
		for (int i = 0; i < length; i++) {
			result[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(out[i])));
		}
		return result;
	}

	static void writeWav(short[] samples, int sampleRate, String path) throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
		try {
			int dataLength = samples.length * 2;
			out.writeBytes("RIFF");
			out.writeInt(Integer.reverseBytes(36 + dataLength));
			out.writeBytes("WAVEfmt ");
			out.writeInt(Integer.reverseBytes(16));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeInt(Integer.reverseBytes(sampleRate));
			out.writeInt(Integer.reverseBytes(sampleRate * 2));
			out.writeShort(Short.reverseBytes((short) 2));
			out.writeShort(Short.reverseBytes((short) 16));
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes(dataLength));
			for (short sample : samples) {
				out.writeShort(Short.reverseBytes(sample));
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Encodes the mono samples as MP3, at the bit rate that recordings get.
	 */
	public static void writeMp3(short[] samples, int sampleRate, String path) throws IOException {
		byte[] mp3 = new byte[(int) (7200 + samples.length * 1.25)];
		SimpleLame.init(sampleRate, 1, sampleRate, 32);
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(mp3, 0, SimpleLame.encode(samples, samples, samples.length, mp3));
			out.write(mp3, 0, SimpleLame.flush(mp3));
		} finally {
			SimpleLame.close();
		}
	}

	/**
	 * The voice of a list position: the ad row, while there is one, comes first.
	 */
	int voiceAt(int pos) {
		return adapter.hasAd() ? pos - 1 : pos;
	}

	/**
	 * Plays the voice of the row at list position pos; a second tap on the playing row stops it.
	 */
	public void onPlayClicked(int pos) {
		boolean again = adapter.getSelectedPosition() == pos;
		stopPlayback();
		if (!again) {
			String wavPath = AppUtils.toWavFileName(AppUtils.getTempFilePath(this));
			try {
				writeWav(applyVoice(pcm, sampleRate, voiceAt(pos)), sampleRate, wavPath);
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(wavPath);
				mediaPlayer.prepare();
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.start();
				adapter.setSelectedPosition(pos);
			} catch (IOException e) {
				stopPlayback();
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void onCompletion(MediaPlayer mp) {
		stopPlayback();
		adapter.notifyDataSetChanged();
	}

	void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		adapter.setSelectedPosition(-1);
	}

	/**
	 * Saves the voice of the row at list position pos as an MP3 and opens it.
	 */
	public void onOptionClicked(int pos) {
		AppUtils.createRecordingDirectory();
		String savePath = AppUtils.getSaveFilePath(this);
		try {
			writeMp3(applyVoice(pcm, sampleRate, voiceAt(pos)), sampleRate, savePath);
		} catch (IOException e) {
			return;
		}
		Intent intent = new Intent(this, RecordDetailActivity.class);
		intent.putExtra("path", savePath);
		intent.putExtra("hide_voice_changer", true);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			stopPlayback();
		}
		super.onDestroy();
	}
}
