/*
 * A singleton audio processor that measures input loudness. The wrapper hands each input buffer to
 * process, which computes a root-mean-square level, stores it for getAudioLevel and writes silence
 * to the output. initializeInstance must run before getInstance, or getInstance throws.
 */
package com.dordetra.pah.controller;

import com.dordetra.pah.controller.audiowrapper.AudioWrapper;

import java.io.IOException;

public class AudioLevelMonitor extends AudioWrapper {

    private static AudioLevelMonitor _instance = null;

    private float _audioLevel = 0.0f;
    private float _bufferSize = 0.0f;
    private float _maxSoFar = 0.0f;

    protected AudioLevelMonitor(int sampleRate, int inChannels, int outChannels, int bufferSizePerChannel) throws IOException {
        super(sampleRate, inChannels, outChannels, bufferSizePerChannel);
        _bufferSize = bufferSizePerChannel;
    }

    public static void initializeInstance(int sampleRate, int samplesPerBuffer, int channels) {
        if (_instance == null) {
            try {
                // If construction throws, the error is only printed and _instance stays null, so a
                // later getInstance throws.
                _instance = new AudioLevelMonitor(sampleRate, channels, channels, samplesPerBuffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static AudioLevelMonitor getInstance() throws IOException {
        if (_instance == null) {
            throw new IOException("Instance not initialized yet!");
        }
        return _instance;
    }

    public float getAudioLevel() {
        return _audioLevel;
    }

    @Override
    protected int process(short[] inBuffer, short[] outBuffer) {
        long total = 0;
        int sample;
        for (int i = 0; i < _bufferSize; ++ i) {
            // Dividing by 256 scales a 16-bit sample into about -128..127, so 16384 becomes 64.
            sample = Math.abs(inBuffer[i] / 256);
            total += sample * sample;
        }
        // If every sample is 16384, each squares to 64*64=4096, the mean is 4096 and the root is
        // 64, so the stored level is 64/128 = 0.5.
        float volume = (float)Math.sqrt(total / _bufferSize);
        if (volume > _maxSoFar) {
            _maxSoFar = volume;
        }
        _audioLevel = volume/128; // 1 is full scale
        // Zeroing the output buffer means nothing captured is played back.
        for (int i = 0; i < _bufferSize; ++ i) {
            outBuffer[i] = 0;
        }
        return 0;
    }

}
