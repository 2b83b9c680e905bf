/*
 * Plays one audio source at a time through a single MediaPlayer and reports to the caller's
 * listener with a flag: 0 once playback starts, 1 when it finishes, -1 on error. playVoice
 * releases any earlier player, sends sound to the speaker on the ring stream and prepares
 * asynchronously. From there the prepared, completion and error callbacks drive the state.
 * stopPlayVoice is the shared teardown that clears mediaPlayer and isPlaying, and it leaves the
 * player alone when none exists.
 */
package com.selberen.ps.view.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioPlay {

	private Context context;
	MediaPlayer mediaPlayer = null;
	public boolean isPlaying = false; // 播放状态
	public String audioPath; // 播放音频的地址
	private OnAudioCompleteListener listener; // 播放回调接口

	public interface OnAudioCompleteListener {
		public void complete(int flag);
	}

	public AudioPlay(Context context) {
		this.context = context;
	}

	// 播放音频
	public void playVoice(String path, OnAudioCompleteListener listener) {
		this.audioPath = path;
		this.listener = listener;
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Releasing first keeps only one player alive, so a call made while an earlier source is
		// still preparing drops that source.
		if (mediaPlayer != null) {
			mediaPlayer.release(); // 先释放上一段，准备中也可释放
		}
		mediaPlayer = new MediaPlayer();
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		try {

			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {

					isPlaying = true;
					mediaPlayer.start();
					AudioPlay.this.listener.complete(0);

				}
			});

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {

					// The player is released and nulled here, so the stopPlayVoice that follows
					// only resets isPlaying.
					mediaPlayer.release();
					mediaPlayer = null;
					stopPlayVoice();
					AudioPlay.this.listener.complete(1);
				}
			});

			// 错误
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					// Only these three error codes tear the player down and report -1; any other
					// code skips the switch and just returns false.
					switch (what) {
					case MediaPlayer.MEDIA_ERROR_UNKNOWN:

						stopPlayVoice();

						AudioPlay.this.listener.complete(-1);
						break;
					case MediaPlayer.MEDIA_ERROR_SERVER_DIED:

						stopPlayVoice();
						AudioPlay.this.listener.complete(-1);
						break;
					case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
						stopPlayVoice();
						AudioPlay.this.listener.complete(-1);
						break;
					}
					return false;
				}
			});

		} catch (Exception e) {

			e.printStackTrace();
			// Failures from setDataSource or prepareAsync land here, tear the player down and
			// report -1 to the listener passed in.
			stopPlayVoice();

			listener.complete(-1);
		}
	}

	// 停止播放音频
	public void stopPlayVoice() {
		if (mediaPlayer != null) {

			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlaying = false;
	}

}
