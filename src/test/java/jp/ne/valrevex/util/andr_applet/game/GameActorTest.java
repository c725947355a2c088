/*
 * Checks GameActor's overlap test and its damage exchange through Actor, a subclass with a square
 * hit box at y 100 that counts its safe contacts and reflections. Each test first constructs a
 * Host and then builds its actors by hand.
 */
package jp.ne.valrevex.util.andr_applet.game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.ne.valrevex.android.game.drum_de_voltage.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the notes and strikes rest on: GameActor's collision test and damage exchange. */
@RunWith(RobolectricTestRunner.class)
public class GameActorTest {
    /** An actor with a square hit box that records the hooks interact calls. */
    static class Actor extends GameActor {
        int safeContacts;
        int reflected;

        /**
         * Every actor sits at y 100, and life starts equal to initialLife.
         */
        Actor(double x, int size, int life, int damage) {
            super(x, 100, 0);
            hitWidth = hitHeight = size;
            this.life = initialLife = life;
            this.damage = damage;
        }

        @Override
        public void onContactSafe(GameActor other) {
            safeContacts++;
        }

        @Override
        public void onReflected(int bonus, GameActor other) {
            reflected++;
        }
    }

    @Before
    public void launch() {
        new Host();
    }

    @Test
    public void collisionNeedsOwnBoxLifeOnBothSidesNoGhostAndMoreThanTouchingEdges() {
        Actor a = new Actor(100, 20, 1, 1);
        // Boxes 20 wide whose x values are 19 apart overlap by one unit.
        Actor b = new Actor(119, 20, 1, 1);
        assertTrue(a.isCollidingWith(b));
        assertFalse(a.isCollidingWith(a));
        // At a distance of 20, equal to the width, the boxes only share an edge and do not
        // collide.
        b.setPos(120, 100);
        assertFalse("edges only touch", a.isCollidingWith(b));
        // Fractional positions 19.5 apart on both axes still overlap.
        b.setPos(80.5, 119.5);
        assertTrue(a.isCollidingWith(b));
        b.setPos(100, 80);
        assertFalse(a.overlapsRect(b));

        b.setPos(105, 100);
        // Only the caller's own box needs a size: a still hits the zero-width b, but b hits
        // nothing.
        b.hitWidth = 0;
        assertTrue("only the own box must have a size", a.isCollidingWith(b));
        assertFalse(b.isCollidingWith(a));
        b.ghost = true;
        assertFalse(a.isCollidingWith(b));
        b.ghost = false;
        b.life = 0;
        assertFalse(a.isCollidingWith(b));
    }

    @Test
    public void interactExchangesDamageOnceUntilCooledUnlessImmuneReflectingOrHarmless() {
        Actor a = new Actor(100, 20, 3, 1);
        Actor b = new Actor(100, 20, 3, 2);
        // Each takes the other's damage: a goes from 3 to 1 and b from 3 to 2.
        a.interact(b);
        assertEquals(1, a.getLife());
        assertEquals(2, b.getLife());
        a.interact(b);
        assertEquals("both cool down", 1, a.getLife());
        assertEquals(2, b.getLife());
        // Only b ignores cooldown, so b's 2 damage reaches a again and a is clamped from 1 to 0,
        // while a's damage to b is still held back.
        b.ignoresCooldown = true;
        a.interact(b);
        assertEquals("hits through the cooldown, never below 0", 0, a.getLife());
        assertEquals(2, b.getLife());

        Actor immune = new Actor(100, 20, 3, 1);
        immune.immune = true;
        Actor mirror = new Actor(100, 20, 3, 1);
        mirror.reflects = true;
        Actor harmless = new Actor(100, 20, 3, 0);
        Actor hitter = new Actor(100, 20, 9, 1);
        // The immune actor loses nothing, but its partner still takes 1, going from 9 to 8.
        immune.interact(hitter);
        mirror.interact(new Actor(100, 20, 9, 1));
        harmless.interact(new Actor(100, 20, 9, 1));
        assertEquals(3, immune.getLife());
        assertEquals(8, hitter.getLife());
        assertEquals(3, mirror.getLife());
        assertEquals(1, mirror.reflected);
        // The harmless actor still loses 1 and records one safe contact, while the reflecting
        // actor records one reflection and loses nothing.
        assertEquals(2, harmless.getLife());
        assertEquals(1, harmless.safeContacts);
    }
}
