/*
 * Wraps a SoundPool so game code can load sound resources under its own integer keys and play them
 * once or in a loop, using the shared mute flag and volume in OptionsData. initSounds must run
 * before addSound or any play call, because it creates the pool, the key map and the AudioManager.
 * addSound links a caller index to the pool's sample id, and playLoopedSound stores the returned
 * stream id for setVolume and stopSound.
 */
package com.dalrinor.blackJack;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager 
{ 
        private SoundPool mSoundPool; 
        private HashMap<Integer, Integer> mSoundPoolMap; 
        private AudioManager  mAudioManager;
        private Context mContext;
        private int id;
        /**
         * Holds the stream id of the latest looped play only, since each playLoopedSound call
         * overwrites it.
         */
        private int streamId;
        public void initSounds(Context theContext) 
        { 
	         mContext = theContext;
        	 // Up to 4 streams can sound at once, all on the music stream type.
        	 mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
             mSoundPoolMap = new HashMap<Integer, Integer>(); 
             mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        }
    
        public void addSound(int Index,int SoundID)
        { 
                // SoundPool loads asynchronously, so playing this index straight away may give no
                // sound until the sample is ready.
                id = mSoundPool.load(mContext, SoundID, 1);
                // Reusing an index replaces its earlier sample id.
                mSoundPoolMap.put(Index, id); 
        } 
    
        
        public void playSound(int index) 
        { 
                mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
                // Muted sounds still play once, at zero volume on both channels.
                if(OptionsData.muteGameFlag)
                	mSoundPool.play(mSoundPoolMap.get(index), 0, 0, 1, 0, 1f);  
                else
                    mSoundPool.play(mSoundPoolMap.get(index), OptionsData.gameVolume, OptionsData.gameVolume, 1, 0, 1f); 
        } 
    
        public void playLoopedSound(int index) 
        { 
             mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
             // Loop count -1 repeats until stopped. Muted, it loops at zero volume like playSound.
             float volume = OptionsData.muteGameFlag ? 0 : OptionsData.gameVolume;
             streamId = mSoundPool.play(mSoundPoolMap.get(index), volume,  volume, 1, -1, 1f); 
        }
        
        /** Sets both channels of the looped stream that playLoopedSound started. */
        public void setVolume(int index,float volume) 
        { 
             mSoundPool.setVolume(streamId, volume,volume);
        } 
        public void stopSound()
        {
        	mSoundPool.stop(streamId);
        }
}
