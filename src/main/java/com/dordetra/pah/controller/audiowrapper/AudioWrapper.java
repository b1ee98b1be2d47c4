/*
 * Loops microphone input through a subclass's process method to the speaker. The constructor opens
 * an AudioRecord and an AudioTrack for 16-bit PCM at the given rate. start spins up a thread that
 * reads a buffer, calls process to fill the output buffer and writes that out, repeating until the
 * running flag clears. stop clears the flag and joins the thread. Both buffers are allocated once
 * and reused on every pass, so process fills outBuffer in place.
 */
package com.dordetra.pah.controller.audiowrapper;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Reads 16-bit buffers from the microphone on a thread of its own, hands each to process() and
 * plays what process() writes out. It can be stopped and started again.
 */
public abstract class AudioWrapper {

    private AudioRecord _record = null;
    private AudioTrack _track = null;
    private short[] _inBuffer = null;
    private short[] _outBuffer = null;
    /**
     * Volatile, so the loop on the audio thread sees the write made by stop without a lock.
     */
    private volatile boolean _running = false;
    private Thread _thread = null;

    public AudioWrapper(int sampleRate, int inChannels, int outChannels, int bufferSizePerChannel) throws IOException {
        // Buffers hold interleaved samples: 512 frames on 2 channels make 1024 shorts.
        _inBuffer = new short[bufferSizePerChannel * inChannels];
        _outBuffer = new short[bufferSizePerChannel * outChannels];

        // Any channel count other than 1 is opened as stereo.
        int inConfig = inChannels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        // The size is in bytes, two per sample, and never below the platform minimum: 1024 shorts
        // ask for 2048 bytes unless getMinBufferSize returns more.
        int inBytes = Math.max(AudioRecord.getMinBufferSize(sampleRate, inConfig, AudioFormat.ENCODING_PCM_16BIT), _inBuffer.length * 2);
        _record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, inConfig, AudioFormat.ENCODING_PCM_16BIT, inBytes);
        if (_record.getState() != AudioRecord.STATE_INITIALIZED) {
            _record.release();
            throw new IOException("Cannot open the microphone");
        }

        int outConfig = outChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int outBytes = Math.max(AudioTrack.getMinBufferSize(sampleRate, outConfig, AudioFormat.ENCODING_PCM_16BIT), _outBuffer.length * 2);
        _track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, outConfig, AudioFormat.ENCODING_PCM_16BIT, outBytes, AudioTrack.MODE_STREAM);
        if (_track.getState() != AudioTrack.STATE_INITIALIZED) {
            // The recorder opened above is released as well, so a failed constructor leaves
            // neither device open.
            _record.release();
            _track.release();
            throw new IOException("Cannot open the audio output");
        }
    }

    protected abstract int process(short[] inBuffer, short[] outBuffer);

    public void start(Context context) {
        _running = true;
        _thread = new Thread(new Runnable() {
            public void run() {
                _record.startRecording();
                _track.play();
                while (_running) {
                    // read returns the count of shorts read or a negative error; only a positive
                    // count runs process and write, and the loop keeps trying while running.
                    if (_record.read(_inBuffer, 0, _inBuffer.length) > 0) {
                        process(_inBuffer, _outBuffer);
                        // In MODE_STREAM, write blocks until the data is queued; together with the
                        // blocking read, this paces the loop.
                        _track.write(_outBuffer, 0, _outBuffer.length);
                    }
                }
                // Stopping happens on the audio thread after the loop, so neither device is
                // stopped while a read or write is under way.
                _record.stop();
                _track.stop();
            }
        });
        _thread.start();
    }

    /**
     * Returns once the audio thread has ended.
     */
    public void stop() {
        _running = false;
        if (_thread != null) {
            try {
                _thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            _thread = null;
        }
    }

    /**
     * True from start until stop is called, even if the thread has not ended yet.
     */
    public boolean isRunning() {
        return _running;
    }
}
