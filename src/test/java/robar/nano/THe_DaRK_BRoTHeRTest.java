/*
 * Runs three-round battles of robar.nano.THe_DaRK_BRoTHeR against the sample robots Crazy, Walls
 * and SittingDuck once before all tests and counts behaviour per turn. The class is its own battle
 * listener. Each fight call resets the shared counters n and the direction flag, then keeps that
 * battle's array while onTurnEnded fills it. The tests compare ratios of these counts.
 */
package robar.nano;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.*;
import robocode.control.*;
import robocode.control.events.*;
import robocode.control.snapshot.*;

public class THe_DaRK_BRoTHeRTest extends BattleAdaptor {

    static int[] n, crazy, walls, duck;
    static double flag;
    static RobocodeEngine engine;
    static robocode.BattleResults[] results;

    @BeforeClass
    public static void fight() {
        engine = new RobocodeEngine(new File("target"));
        engine.addBattleListener(new THe_DaRK_BRoTHeRTest());
        crazy = fight("Crazy");
        walls = fight("Walls");
        duck = fight("SittingDuck");
        engine.close();
    }

    static int[] fight(String enemy) {
        n = new int[10];
        flag = 1;
        // The true argument makes runBattle wait until the battle completes, so n is fully counted
        // when it is returned.
        engine.runBattle(new BattleSpecification(3, new BattlefieldSpecification(),
                engine.getLocalRepository("robar.nano.THe_DaRK_BRoTHeR*,sample." + enemy)), true);
        return n;
    }

    // counts 0 turns not black or, at turn 1, not sweeping; 9 wall hits; after turn 10, enemy alive: 1 turns, 2 radar
    // on it, 3 parallel, 4 and 5 moving as and against flag * (2v + 1), 6 bullets on walls, 7 and 8 of power 0.2
    // with enemy energy over 10 and not
    public void onTurnEnded(TurnEndedEvent e) {
        ITurnSnapshot t = e.getTurnSnapshot();
        IRobotSnapshot me = t.getRobots()[0], it = t.getRobots()[1];
        // Positive when our velocity has the sign of flag * (2v + 1). For example, enemy velocity
        // 8 gives 17, so with flag 1 moving forward counts in n[4], and once a wall hit flips flag
        // the same motion counts in n[5].
        double ahead = flag * (2 * it.getVelocity() + 1) * me.getVelocity();
        if (me.getBodyColor() != 0xFF000000 || t.getTurn() == 1 && me.getRadarHeading() == me.getGunHeading())
            n[0]++;
        if (t.getTurn() > 10 && it.getEnergy() > 0) {
            n[1]++;
            // atan2 of dx and dy gives the compass bearing to the enemy in radians, and a cosine
            // above 0.7 accepts a radar heading within about 45 degrees of it.
            if (Math.cos(me.getRadarHeading() - Math.atan2(it.getX() - me.getX(), it.getY() - me.getY())) > 0.7)
                n[2]++;
            // A cosine above 0.98 means the two bodies point within about 11 degrees of each
            // other.
            if (Math.cos(me.getBodyHeading() - it.getBodyHeading()) > 0.98)
                n[3]++;
            if (ahead != 0)
                n[ahead > 0 ? 4 : 5]++;
            for (IBulletSnapshot b : t.getBullets()) {
                n[6] += b.getState() == BulletState.HIT_WALL ? 1 : 0;
                if (b.getPower() < 1)
                    n[it.getEnergy() > 10 ? 7 : 8]++;
            }
        }
        if (me.getState() == RobotState.HIT_WALL) {
            flag = -flag;
            n[9]++;
        }
    }

    public void onBattleCompleted(BattleCompletedEvent e) {
        results = e.getSortedResults();
    }

    @Test
    public void startsBlackSweeping() {
        assertEquals(0, walls[0]);
    }

    @Test
    public void locksRadar() {
        assertTrue(walls[2] > 0.8 * walls[1]);
    }

    @Test
    public void movesParallelMirroring() {
        assertTrue(walls[3] > 0.7 * walls[1] && crazy[4] > 5 * crazy[5]);
    }

    @Test
    public void reversesAfterWallHits() {
        assertTrue(walls[9] > 0 && walls[4] > 20 * walls[5]);
    }

    @Test
    public void hitsSteadyEnemy() {
        assertEquals(0, duck[6]);
    }

    @Test
    public void firesPowerByEnergy() {
        assertTrue(duck[7] == 0 && duck[8] > 0);
    }

    @Test
    public void winsBattle() {
        // results holds only the last battle, against SittingDuck, and three firsts mean all three
        // rounds were won.
        assertEquals("robar.nano.THe_DaRK_BRoTHeR*", results[0].getTeamLeaderName());
        assertEquals(3, results[0].getFirsts());
    }
}
