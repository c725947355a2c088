/*
 * Maps names to integer Android resource ids for the drum game's images, sounds and beat data, in
 * public static fields that can be reassigned. RhythmGame and PlayerActor pass these ids to
 * ScaledImage, the sound player and the raw-file reader.
 */
package app.drum;

public abstract class ResourceIds {
    public static int       angelImage                               = 2131558400;
    public static int       grasanImage                              = 2131558401;
    /**
     * This and the other sound ids are registered under short keys in RhythmGame.initResources;
     * PlayerActor plays damageSound through the key damage.
     */
    public static int       damageSound                              = 2131558406;
    public static int       grasanTouchSound                         = 2131558407;
    public static int       next_normal                              = 2131558418;
    public static int       next_pushed                              = 2131558419;
    public static int       reset_normal                             = 2131558420;
    public static int       angelSound                               = 2131558423;
    public static int       grasanSound                              = 2131558424;
    public static int       gaanSound                                = 2131558425;
    public static int       reset_pushed                             = 2131558426;
    public static int       raw427                                   = 2131558427;
    public static int       clapSound                                = 2131558428;
    /**
     * Raw text that RhythmGame.loadBeatData reads for the stage count and the per-stage tempos.
     */
    public static int       beatConfig                               = 2131558429;
    /**
     * Drawn once for each remaining life point in the heads-up display.
     */
    public static int       lifeImage                                = 2131558430;
    /**
     * This image and the five below are PlayerActor's state sprites, each scaled to 64×64.
     */
    public static int       damageImage                              = 2131558431;
    public static int       leftImage                                = 2131558432;
    public static int       rightImage                               = 2131558433;
    public static int       bonusImage                               = 2131558434;
    public static int       idleImage                                = 2131558435;
    public static int       hitImage                                 = 2131558436;
    public static int       openingSound                             = 2131558437;
    public static int       selectSound                              = 2131558442;
    public static int       angelTouchSound                          = 2131558444;
    public static int       raw445                                   = 2131558445;
    public static int       raw446                                   = 2131558446;
}
