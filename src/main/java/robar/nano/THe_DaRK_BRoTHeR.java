package robar.nano;

import java.awt.Color;

import robocode.AdvancedRobot;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class THe_DaRK_BRoTHeR extends AdvancedRobot {

    static double hitWall = 1;
    double inverseCount;
    /**
     * Static, so it carries into the next round, while inverseCount restarts each round.
     */
    static double prevDir;

    @Override
    public void run() {
        setBodyColor(Color.BLACK);
        setAdjustGunForRobotTurn(true);
        setAdjustRadarForGunTurn(true);
        setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
    }

    static final double linearThreshold = 0.037;
    static final double maxRandValForRight = 0.26;
    /**
     * Random offset spans -0.26 to +0.26 radians.
     */
    static final double maxRandValSum = 2 * maxRandValForRight;

    @Override
    public void onScannedRobot(ScannedRobotEvent e) {
        double bearing;
        double firePower;
        double currDir;
        double currEnemyVel = e.getVelocity();
        int gunTrackMode;

        //determine the fire power
        firePower = (e.getEnergy() > 10) ? 3 : 0.2;

        // turn parallel to the enemy's heading
        setTurnRightRadians(Utils.normalRelativeAngle(e.getHeadingRadians() -
                getHeadingRadians()));

        //mirror the enemy's speed, reversed after hitting a wall
        setAhead(2.0 * currEnemyVel * hitWall + hitWall);

        //count how often the enemy reverses its direction of travel
        currDir = (currEnemyVel+0.0001)/Math.abs(currEnemyVel+0.0001);
        if(prevDir!=currDir)
            inverseCount++;
        prevDir=currDir;

        // 0.037 is about one reversal every 27 ticks; below it the enemy counts as linear. The
        // double division never throws: at time 0 it gives NaN or infinity, which selects random
        // offset.
        gunTrackMode = ( (inverseCount/getTime()) < linearThreshold) ? 0 : 1;
        bearing = e.getBearingRadians() + getHeadingRadians();
        setTurnGunRightRadians(Utils.normalRelativeAngle(
                bearing - getGunHeadingRadians() +
                        ((gunTrackMode == 0) ? //0 ==> linear aim, otherwise random offset
                                (currEnemyVel * Math.sin(e.getHeadingRadians() - bearing)) / (20 - (3 * firePower)) :
                                (Math.random() * maxRandValSum - maxRandValForRight))));
        setFire(firePower);

        // always keep the radar fixated upon the enemy
        setTurnRadarLeftRadians(getRadarTurnRemaining());
    }

    @Override
    public void onHitWall(HitWallEvent e) {
        hitWall *= -1;
    }
}
