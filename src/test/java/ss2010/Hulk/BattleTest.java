/*
 * JUnit tests that run Robocode battles through one shared engine and check Hulk, BruceBanner and
 * their team from the recorded turn snapshots, printed output and ranked results. Each battle test
 * calls fight first, which fills the turns and results fields; output, assertWonEveryRound and the
 * checks then read them. The engine lives for the whole class and is closed once after every test
 * has run. One test runs no battle and calls getBulletPower directly.
 */
package ss2010.Hulk;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;
import robocode.util.Utils;

/** Battles in Debian's Robocode, with target (where the build puts the robots) as its home. */
public class BattleTest {
	/**
	 * Static so every test reuses one engine; closeEngine releases it after the last test.
	 */
	static final RobocodeEngine engine = new RobocodeEngine(new File("target"));
	/**
	 * JUnit 4 makes a new instance per test, so this holds only the current test's battle, with
	 * the turns of all its rounds appended in order.
	 */
	final List<ITurnSnapshot> turns = new ArrayList<>();
	/**
	 * Sorted by rank, so index 0 is the winner; null until a battle completes.
	 */
	BattleResults[] results;

	@AfterClass
	public static void closeEngine() {
		engine.close();
	}

	/** Runs a battle of the robots, listed as in a .battle file, and keeps its turns and results. */
	void fight(int rounds, String robots) {
		BattleAdaptor listener = new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				turns.add(e.getTurnSnapshot());
			}

			public void onBattleCompleted(BattleCompletedEvent e) {
				results = e.getSortedResults();
			}
		};
		// The listener is removed after the run so that later battles cannot append to this
		// instance's lists; the second argument of runBattle makes it wait until the battle ends,
		// so both fields are filled on return.
		engine.addBattleListener(listener);
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(), engine.getLocalRepository(robots)), true);
		engine.removeBattleListener(listener);
	}

	/**
	 * Joins one robot's printed text over every turn of every round; robot indexes each turn's
	 * robot array.
	 */
	String output(int robot) {
		StringBuilder out = new StringBuilder();
		for (ITurnSnapshot turn : turns)
			out.append(turn.getRobots()[robot].getOutputStreamSnapshot());
		return out.toString();
	}

	/**
	 * Positive bullet damage shows the rounds were won by hitting, not only by outlasting.
	 */
	void assertWonEveryRound(String name, int rounds) {
		assertEquals(name, results[0].getTeamLeaderName());
		assertEquals(rounds, results[0].getFirsts());
		assertTrue(results[0].getBulletDamage() > 0);
	}

	@Test
	public void hulkFiresWithThePowerOfTheDistanceAndWins() {
		fight(3, "ss2010.Hulk.Hulk*,sample.SittingDuck");
		int shots = 0;
		// Starts at 1 because a bullet counts as new only against the turn before.
		for (int i = 1; i < turns.size(); i++) {
			ITurnSnapshot before = turns.get(i - 1), now = turns.get(i);
			IRobotSnapshot hulk = before.getRobots()[0], duck = before.getRobots()[1];
			// A shot is a Hulk bullet absent from the previous turn; the round check skips a
			// round's first turn, whose predecessor belongs to the last round.
			for (IBulletSnapshot bullet : now.getBullets())
				if (bullet.getOwnerIndex() == 0 && now.getRound() == before.getRound() && isNew(bullet, before)) {
					// the scan that made the shot saw the distance of the turn before
					double distance = Math.hypot(hulk.getX() - duck.getX(), hulk.getY() - duck.getY());
					assertEquals(new Hulk().getBulletPower(distance), bullet.getPower(), 0);
					shots++;
				}
		}
		// Guards against passing with no shot ever checked.
		assertTrue(shots > 0);
		assertWonEveryRound("ss2010.Hulk.Hulk*", 3);
	}

	/**
	 * Matches by bullet id with a linear scan of the previous turn's bullets.
	 */
	static boolean isNew(IBulletSnapshot bullet, ITurnSnapshot before) {
		for (IBulletSnapshot old : before.getBullets())
			if (old.getBulletId() == bullet.getBulletId())
				return false;
		return true;
	}

	@Test
	public void bulletPowerStepsDownByHalfEvery50Pixels() {
		Hulk hulk = new Hulk();
		// Pairs of distance and expected power around each boundary: 149 gives 3, but 150 drops to
		// 2.5, and 299 still gives 1.5 until 300 gives 1.
		double[][] steps = { { 149, 3 }, { 150, 2.5 }, { 200, 2 }, { 250, 1.5 }, { 299, 1.5 }, { 300, 1 } };
		for (double[] step : steps)
			assertEquals("distance " + step[0], step[1], hulk.getBulletPower(step[0]), 0);
	}

	@Test
	public void hulkTurnsGreenWhenHit() {
		fight(3, "ss2010.Hulk.Hulk*,sample.Fire");
		assertTrue(output(0).contains("Ich bin grün und jetzt knallts!"));
		boolean green = false;
		for (ITurnSnapshot turn : turns)
			green |= turn.getRobots()[0].getBodyColor() == Color.green.getRGB();
		assertTrue(green);
	}

	@Test
	public void bruceBannerLocksOnItsEnemyAttacksAndWins() {
		fight(3, "ss2010.Hulk.BruceBanner*,sample.SittingDuck");
		// The newline requires the two messages on consecutive lines.
		assertTrue(output(0).contains("Neuer Gegner\nattack"));
		assertWonEveryRound("ss2010.Hulk.BruceBanner*", 3);
	}

	@Test
	public void teamWinsAsOneWithTheNamesTeammateChecks() {
		fight(3, "ss2010.Hulk.HulkTeam*,sample.SittingDuck,sample.Fire");
		assertEquals("ss2010.Hulk.HulkTeam (1)", results[0].getTeamLeaderName());
		IRobotSnapshot[] robots = turns.get(0).getRobots();
		// Each partner must accept the other's name from the first turn.
		assertTrue(new Hulk().teammate(robots[1].getName()) && new BruceBanner().teammate(robots[0].getName()));
	}

	@Test
	public void bothTurnRightOnAHitThatDoesNotFollowAnotherAtOnce() {
		fight(3, "ss2010.Hulk.HulkTeam*,sample.Walls");
		for (int robot = 0; robot < 2; robot++) {
			boolean right = false;
			// The bound keeps turns t+1 and t+2 present; normalizing the heading change avoids a
			// false result at the wrap past 2π, and a positive change is a clockwise, right turn.
			for (int t = 0; t + 2 < turns.size(); t++) {
				String out = turns.get(t).getRobots()[robot].getOutputStreamSnapshot();
				if (out.contains("Ups, hier gehts nicht weiter") || out.contains("Aus dem Weg!"))
					right |= Utils.normalRelativeAngle(turns.get(t + 2).getRobots()[robot].getBodyHeading() - turns.get(t + 1).getRobots()[robot].getBodyHeading()) > 0;
			}
			assertTrue("robot " + robot, right);
		}
	}

	@Test
	public void partnersAloneNeverFireAtEachOther() {
		fight(1, "ss2010.Hulk.Hulk*,ss2010.Hulk.BruceBanner*");
		for (ITurnSnapshot turn : turns)
			for (IBulletSnapshot bullet : turn.getBullets())
				assertEquals("only the explosions of their deaths", bullet.getOwnerIndex(), bullet.getVictimIndex());
	}
}
