/*
 * Holds one shared fallback engine per kind, each a logging no-op instance, and returns it in
 * place of a null engine argument so callers can skip their own null checks.
 */
package engine;

import game.nullengine.NullAudioEngine;
import game.nullengine.NullIMEngine;
import game.nullengine.NullVoiceEngine;

import com.huawei.game.gmme.internal.api.GameAudioEngine;
import com.huawei.game.gmme.internal.api.GameIMEngine;
import com.huawei.game.gmme.internal.api.GameVoiceEngine;

public class EngineDefaults {

    /**
     * Public and non-final, so any code can swap the shared default; the or-default methods read
     * the current value on each call.
     */
    public static GameIMEngine imEngine = new NullIMEngine();

    public static GameVoiceEngine voiceEngine = new NullVoiceEngine();

    public static GameAudioEngine audioEngine = new NullAudioEngine();

    /**
     * Returns the given engine when it is non-null, otherwise whatever the shared audio default
     * holds at that moment.
     */
    public static GameAudioEngine audioOrDefault(GameAudioEngine engine) {
        return engine == null ? audioEngine : engine;
    }

    public static GameIMEngine imOrDefault(GameIMEngine engine) {
        return engine == null ? imEngine : engine;
    }

    public static GameVoiceEngine voiceOrDefault(GameVoiceEngine engine) {
        return engine == null ? voiceEngine : engine;
    }

}
