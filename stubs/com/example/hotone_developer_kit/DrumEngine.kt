// Stands in for the native drum engine: keeps the tempo and velocity; plays, loads, converts nothing.
package com.example.hotone_developer_kit

import android.content.Context

/**
 * getNormalWav returns the bytes of the path string itself, and cloConvertSampleRate returns
 * cloData unchanged; both ignore their other arguments.
 */
class DrumEngine {
    private var bpm = 120
    private var velocity = 127

    fun init(context: Context) {}
    fun playDrum(isLoop: Boolean) {}
    fun stopDrum() {}
    fun pauseDrum() {}
    fun setBpm(bpm: Int) { this.bpm = bpm }
    fun getBpm() = bpm
    fun setVelocity(velocity: Int) { this.velocity = velocity }
    fun getVelocity() = velocity
    fun openMidiFilePath(path: String) {}
    fun initWithWaveDicPathJson(path: String) {}
    fun getNormalWav(pathFile: String, outSampleRate: Double, outNumChannels: Int, outBitsPerSample: Int) =
        pathFile.toByteArray()
    fun cloConvertSampleRate(cloData: Long, sampleRate: Double) = cloData
    fun namConvertCloData(inputFile: String, outputFile: String, namFile: String, cloData: Long, sizePtr: Long) {}
}
