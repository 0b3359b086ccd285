/*
 * Plays whole matches under Robolectric through the Play helper. Each test starts a match through
 * the setup menu, then taps, runs frames or sets the GameScene's public fields directly. It then
 * asserts on the match's texts, colours, factions, planets and units. start fills the two fields
 * that every private helper below reads, so it must run before any of them. The helpers build
 * units and shots straight into a faction's lists, find tap points that no other sprite covers,
 * and pick planets by owner or distance.
 */
package com.talvolor.conquestofthevoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.Arrays;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.util.color.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {
	/**
	 * Both are set only by start; the helpers use them without checking for null.
	 */
	private MainActivity activity;
	private GameScene match;

	/**
	 * Calling this again, as the opponents test does, replaces both fields with a new activity and
	 * its match.
	 */
	private void start(int pDifficulty, int pPlanets, int pOpponents) {
		activity = Play.startMatch(pDifficulty, pPlanets, pOpponents);
		match = activity.gameScene;
	}

	/**
	 * The player is faction 0, and its first planet is the starting home. This fails with an index
	 * error once the player holds no planet.
	 */
	private Planet home() {
		return match.factions[0].planets.get(0);
	}

	/**
	 * Any faction number above 3 counts as unowned, and the side panel shows such a planet as
	 * Nobody. Returns the first one in list order and throws when none is left.
	 */
	private Planet free() {
		for (Planet planet : match.planets) {
			if (planet.faction > 3) {
				return planet;
			}
		}
		throw new AssertionError("no free planet");
	}

	/**
	 * Only red, green and blue are compared, so two colours that differ only in alpha still match.
	 */
	private static boolean same(Color pExpected, Color pActual) {
		return pExpected.getRed() == pActual.getRed() && pExpected.getGreen() == pActual.getGreen() && pExpected.getBlue() == pActual.getBlue();
	}

	@Test
	public void tappingAPlanetFillsTheSidePanel() {
		start(2, 6, 1);
		Play.tapMatch(activity, free().sprite);
		assertEquals("Owned by: \nNobody", match.selectedPlanetFaction.getText().toString());
		// A free planet's shipyard button is red; the player's own planet turns it white further
		// down.
		assertTrue(same(Color.RED, match.shipyardButton.getColor()));

		Play.tapMatch(activity, match.factions[1].planets.get(0).sprite);
		assertEquals("Owned by: \nThe Space Nazis", match.selectedPlanetFaction.getText().toString());

		Planet home = home();
		Play.tapMatch(activity, home.sprite);
		assertSame(home, match.selectedPlanet);
		assertTrue(home.selectionIndicator.isVisible());
		assertEquals(home.name, match.selectedPlanetName.getText().toString());
		assertEquals("Owned by: \nYou", match.selectedPlanetFaction.getText().toString());
		// With these settings the home yields 4 ore and 6 plasma a tick and has a level-1
		// shipyard. The income test relies on the same numbers.
		assertEquals("Ore per tick: 4", match.selectedPlanetOreProduction.getText().toString());
		assertEquals("Plasma per tick: 6", match.selectedPlanetPlasmaProduction.getText().toString());
		assertEquals("Shipyard (1)", match.selectedPlanetShipyardLevel.getText().toString());
		assertTrue(same(Color.WHITE, match.shipyardButton.getColor()));
	}

	@Test
	public void everySixtyFramesTheIncomeOfThePlayersPlanetsIsPaid() {
		start(2, 6, 1);
		// Income is paid every 60 frames. After one second, ore goes from 50 to 54 and plasma from
		// 300 to 306, and the next second adds another 4 ore.
		Play.run(1000);
		assertEquals("Ore: 54", match.oreDisplay.getText().toString());
		assertEquals("Plasma: 306", match.plasmaDisplay.getText().toString());
		Play.run(1000);
		assertEquals("Ore: 58", match.oreDisplay.getText().toString());
	}

	@Test
	public void shipyardBuildsAFighterThatAppearsAtThePlanet() {
		start(0, 6, 1);
		// The player has no shipyard on a free planet, so tapping the button leaves the match on
		// screen.
		Play.tapMatch(activity, free().sprite);
		Play.tap(activity, match.shipyardButton);
		assertSame(match, activity.getEngine().getScene());

		Play.tapMatch(activity, home().sprite);
		Play.tap(activity, match.shipyardButton);
		ShipyardScreen shipyard = activity.shipyardScreen;
		assertSame(shipyard, activity.getEngine().getScene());
		// Here a fighter leaves 25 ore and 100 plasma, and the button turns blue until 340 ms have
		// passed.
		Play.tap(activity, shipyard.fighterButton);
		assertEquals(25, match.ore);
		assertEquals(100, match.plasma);
		assertTrue(same(Color.BLUE, shipyard.fighterButton.getColor()));
		Play.run(340);
		assertTrue(same(Color.WHITE, shipyard.fighterButton.getColor()));
		// 25 ore cannot pay for a second fighter. The tap is refused, the button turns red and
		// nothing is charged.
		Play.tap(activity, shipyard.fighterButton);
		assertTrue(same(Color.RED, shipyard.fighterButton.getColor()));
		assertEquals(25, match.ore);

		Play.tap(activity, "Back");
		assertSame(match, activity.getEngine().getScene());
		// One second in, the home's progress bar shows the build. Ten more seconds produce the
		// player's only unit, with ID 0, placed horizontally inside the home sprite.
		Play.run(1000);
		assertTrue(home().progressBar.isVisible());
		Play.run(10000);
		assertEquals(1, match.factions[0].units.size());
		Unit fighter = match.factions[0].units.get(0);
		assertEquals(0, fighter.ID);
		assertEquals(0, fighter.faction);
		assertTrue(home().sprite.getX() < fighter.sprite.getX() && fighter.sprite.getX() < home().sprite.getX() + home().sprite.getWidth());
	}

	@Test
	public void shipsAreSelectedMovedAndSentToAttackAndInvade() {
		start(0, 6, 1);
		// No planet is tapped first, which relies on the home being selected when the match
		// begins.
		Play.tap(activity, match.shipyardButton);
		Play.tap(activity, activity.shipyardScreen.fighterButton);
		Play.tap(activity, "Back");
		// Twenty seconds finish the fighter, and eleven more finish the invasion ship, which
		// becomes the second unit with ID 1.
		Play.run(20000);
		Play.tap(activity, match.shipyardButton);
		Play.tap(activity, activity.shipyardScreen.invasionShipButton);
		Play.tap(activity, "Back");
		Play.run(11000);
		Unit fighter = match.factions[0].units.get(0);
		Unit invader = match.factions[0].units.get(1);
		assertEquals(1, invader.ID);

		// A tap on a lone ship toggles its selection. Three fingers select the fighter but not the
		// invasion ship, and two fingers clear the selection.
		tapAlone(fighter);
		assertTrue(fighter.selected);
		assertTrue(fighter.selectionIndicator.isVisible());
		tapAlone(fighter);
		assertFalse(fighter.selected);
		Play.fingers(activity, 3);
		assertTrue(fighter.selected);
		assertFalse(invader.selected);
		Play.fingers(activity, 2);
		assertFalse(fighter.selected);

		tapAlone(fighter);
		// A tap on empty space gives a move order of type 0, and five seconds later the fighter is
		// within 5 px of the point.
		float[] to = emptySpot(fighter);
		Play.tapMatch(activity, to[0], to[1]);
		assertEquals(0, fighter.currentOrder.type);
		Play.run(5000);
		assertEquals(to[0], fighter.sprite.getX(), 5);
		assertEquals(to[1], fighter.sprite.getY(), 5);
		Play.fingers(activity, 2);

		// With the invasion ship selected, tapping a free planet gives order type 2 and deselects
		// the ship. The loop allows up to 150 s for the capture; after it the planet is red and
		// the ship has left the unit list.
		Planet target = nearestFree();
		tapAlone(invader);
		assertTrue(invader.selected);
		Play.tapMatch(activity, target.sprite);
		assertEquals(2, invader.currentOrder.type);
		assertFalse(invader.selected);
		for (int i = 0; i < 150 && target.faction != 0; i++) {
			Play.run(1000);
		}
		assertEquals(0, target.faction);
		assertTrue(same(Color.RED, target.sprite.getColor()));
		assertFalse(match.factions[0].units.contains(invader));
		// The minimap colour is checked one second after the capture. The next payout must then
		// add the home's 4 ore plus the new planet's production.
		Play.run(1000);
		assertTrue(same(Color.RED, match.minimapPlanets.get(match.planets.indexOf(target)).getColor()));
		int ore = match.ore;
		Play.run(1000);
		assertEquals(ore + 4 + target.oreProduction, match.ore);

		Planet enemyHome = match.factions[1].planets.get(0);
		// Queues an opponent ship at its home without using the shipyard screen. The loop waits up
		// to 30 s for a unit with ID 0 to appear in that faction.
		match.BuildShip(25, 200, 0, 1, enemyHome, match.factions[1]);
		Unit enemy = null;
		for (int i = 0; i < 30 && enemy == null; i++) {
			Play.run(1000);
			for (Unit unit : match.factions[1].units) {
				enemy = unit.ID == 0 ? unit : enemy;
			}
		}
		// Selecting the fighter and tapping the enemy gives attack order type 1 on that unit. Up
		// to 120 s are allowed until one of the two is gone; that ship must have hp at or below 0.
		tapAlone(fighter);
		tapAlone(enemy);
		assertEquals(1, fighter.currentOrder.type);
		assertSame(enemy, fighter.currentOrder.target);
		for (int i = 0; i < 120 && match.factions[1].units.contains(enemy) && match.factions[0].units.contains(fighter); i++) {
			Play.run(1000);
		}
		assertTrue(activity.pewpew.getPlayCount() > 0);
		Unit lost = match.factions[1].units.contains(enemy) ? fighter : enemy;
		assertFalse(match.factions[lost.faction].units.contains(lost));
		assertTrue(lost.hp <= 0);
	}

	@Test
	public void tiltPansTheViewWithinItsLimitsAndTheMinimapMovesIt() {
		// The accelerometer is added before the activity starts, so the listener registered at
		// startup can be checked at the end of the test.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		activity = Play.startAtMainMenu();
		// A reading of X 1 and Z 5 leaves the camera still: after centring on 0,0 and one second
		// of frames, the centre has not moved.
		tilt(sensors, accelerometer, 1, 5);
		Play.tap(activity, "Start");
		Play.tap(activity, "Start!");
		match = activity.gameScene;
		Camera camera = activity.mCamera;
		camera.setCenter(0, 0);
		Play.run(1000);
		assertEquals(0, camera.getCenterX(), 0.01);
		assertEquals(0, camera.getCenterY(), 0.01);

		// X 2 pans right. Sixty frames at the default sensitivity of 3.1 move the centre about 186
		// px, and ten more seconds stop it at maxX.
		tilt(sensors, accelerometer, 2, 5);
		Play.run(1000);
		assertEquals(60 * 3.1f, camera.getCenterX(), 1);
		Play.run(10000);
		assertEquals(match.maxX, camera.getCenterX(), 0.01);
		// Z 3 likewise drives the centre's Y down until it stops at minY.
		tilt(sensors, accelerometer, 1, 3);
		Play.run(10000);
		assertEquals(match.minY, camera.getCenterY(), 0.01);

		// The camera is held still again, then the minimap is tapped at a quarter of its width and
		// then at three quarters. The second tap must centre the camera further right, and the
		// first must leave it short of maxX.
		tilt(sensors, accelerometer, 1, 5);
		RectangularShape minimap = match.miniMapBackground;
		float[] corner = minimap.convertLocalToSceneCoordinates(0, 0);
		Play.tap(activity, corner[0] + minimap.getWidth() / 4, corner[1] + minimap.getHeight() / 2);
		float left = camera.getCenterX();
		Play.tap(activity, corner[0] + minimap.getWidth() * 3 / 4, corner[1] + minimap.getHeight() / 2);
		assertTrue(left < match.maxX && left < camera.getCenterX());

		assertTrue(shadowOf(sensors).hasListener(SensorListener.getSharedInstance(), accelerometer));
		match.UnregisterListeners();
		assertFalse(shadowOf(sensors).hasListener(SensorListener.getSharedInstance(), accelerometer));
	}

	private static void tilt(SensorManager pSensors, Sensor pAccelerometer, float pX, float pZ) {
		shadowOf(pSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(pAccelerometer).setValues(new float[] { pX, 0, pZ }).build());
	}

	@Test
	public void opponentsBuildExpandAndFightAtTheMostSettingsAndTheFewestRunOn() {
		// These are the highest settings. For 240 s the test records, per faction id, the most
		// planets, most units and highest shipyard level the faction has held.
		start(5, 60, 3);
		int[] mostPlanets = new int[4];
		int[] mostUnits = new int[4];
		int[] topShipyard = new int[4];
		for (int second = 0; second < 240; second++) {
			Play.run(1000);
			for (Faction faction : match.factions) {
				mostPlanets[faction.id] = Math.max(mostPlanets[faction.id], faction.planets.size());
				mostUnits[faction.id] = Math.max(mostUnits[faction.id], faction.units.size());
				for (Planet planet : faction.planets) {
					topShipyard[faction.id] = Math.max(topShipyard[faction.id], planet.shipyardLevel);
				}
			}
		}
		// Every opponent must have held a second planet, built a ship and upgraded a shipyard at
		// some point.
		for (int opponent = 1; opponent < 4; opponent++) {
			assertTrue(mostPlanets[opponent] > 1);
			assertTrue(mostUnits[opponent] > 0);
			assertTrue(topShipyard[opponent] > 1);
		}
		assertTrue(activity.pewpew.getPlayCount() > 0);

		// The lowest settings run for three minutes. The match keeps its 4 planets plus one per
		// faction, and the single opponent still holds more than one planet and unit combined.
		start(0, 4, 1);
		Play.run(180000);
		assertEquals(6, match.planets.size());
		assertTrue(match.factions[1].units.size() + match.factions[1].planets.size() > 1);
	}

	@Test
	public void aFactionWithNoPlanetAndNoInvasionShipIsDefeatedAndTheLastOpponentStandingWins() {
		start(0, 4, 2);
		Planet home = home();
		// Giving the player's home to faction 1 leaves the player no planet and no ship. Within
		// 100 ms the player is dead and a defeat message appears, whose timer drops by 60 each
		// second.
		home.faction = 1;
		match.factions[1].AddPlanet(home);
		Play.run(100);
		assertTrue(match.factions[0].dead);
		TempText defeat = match.tempTexts.get(0);
		assertEquals("You've been defeated!", defeat.text.getText().toString());
		int left = defeat.timeRemaining;
		Play.run(1000);
		assertEquals(left - 60, defeat.timeRemaining);

		Planet pirates = match.factions[2].planets.get(0);
		// Faction 2 gets a ship and then loses its only planet, and it survives while that ship
		// lives. Zeroing its units' hp defeats it, which leaves faction 1 the winner and stops the
		// defeat message's countdown.
		match.BuildShip(25, 200, 1, 2, pirates, match.factions[2]);
		Play.run(11000);
		pirates.faction = 1;
		match.factions[1].AddPlanet(pirates);
		Play.run(1000);
		assertFalse(match.factions[2].dead);
		for (Unit unit : match.factions[2].units) {
			unit.hp = 0;
		}
		Play.run(100);
		assertTrue(match.factions[2].dead);
		assertNotNull(Play.find(match.gameHUD, "The Space Pirates has been defeated!"));
		assertNotNull(Play.find(match.gameHUD, "The Space Nazis have won!"));
		left = defeat.timeRemaining;
		Play.run(1000);
		assertEquals(left, defeat.timeRemaining);
	}

	@Test
	public void victoryIsAnnouncedOnceEveryOpponentIsDefeatedWhileItsLastShipsFlyOn() {
		start(0, 4, 1);
		Planet theirs = match.factions[1].planets.get(0);
		// The opponent builds three ships before losing its only planet, so it is defeated while
		// all three stay in its list. The victory button still works five minutes later and opens
		// the in-game menu.
		for (int i = 0; i < 3; i++) {
			match.BuildShip(25, 200, 0, 1, theirs, match.factions[1]);
		}
		Play.run(40000);
		theirs.faction = 0;
		match.factions[0].AddPlanet(theirs);
		Play.run(100);
		assertTrue(match.factions[1].dead);
		assertNotNull(Play.find(match.gameHUD, "You are the last faction standing, you win!"));
		assertTrue(match.victoryButton.isVisible());
		assertEquals(3, match.factions[1].units.size());
		Play.run(300000);
		Play.tap(activity, match.victoryButton);
		assertSame(activity.inGameMenuScene, activity.getEngine().getScene());
	}

	@Test
	public void shipyardChargesItsCostsAndChecksTheLevel() {
		start(0, 4, 1);
		Planet home = home();
		// With a level-1 shipyard and 520 ore, a frigate is not built and its button stays white.
		// The upgrade charges 500 and makes level 2, and the next upgrade is then priced at 1000.
		match.ore = 520;
		Play.tap(activity, match.shipyardButton);
		ShipyardScreen shipyard = activity.shipyardScreen;
		Play.tap(activity, shipyard.frigateButton);
		assertTrue(same(Color.WHITE, shipyard.frigateButton.getColor()));
		Play.tap(activity, shipyard.upgradeButton);
		assertEquals(20, match.ore);
		assertEquals(2, home.shipyardLevel);
		assertEquals("Shipyard Level: 2", shipyard.shipyardLevelText.getText().toString());
		assertEquals("Upgrade Shipyard (Cost: 1000 Ore)", shipyard.upgradeButtonText.getText().toString());
		assertEquals("Shipyard (2)", match.selectedPlanetShipyardLevel.getText().toString());
		// 20 ore cannot pay for a fighter: the button turns red and the home's queue stays empty.
		Play.tap(activity, shipyard.fighterButton);
		assertTrue(same(Color.RED, shipyard.fighterButton.getColor()));
		assertEquals(0, home.queue.size());

		Play.tap(activity, "Back");
		match.ore = 3000;
		match.plasma = 3000;
		Play.tap(activity, match.shipyardButton);
		// At level 2 a cruiser is still refused, while a frigate costs 150 ore and 650 plasma.
		Play.tap(activity, shipyard.cruiserButton);
		assertTrue(same(Color.WHITE, shipyard.cruiserButton.getColor()));
		Play.tap(activity, shipyard.frigateButton);
		assertEquals(2850, match.ore);
		assertEquals(2350, match.plasma);
		Play.run(340);
		Play.tap(activity, shipyard.upgradeButton);
		assertEquals(1850, match.ore);
		// A second upgrade tap without a 340 ms pause charges nothing. At level 3 a cruiser costs
		// 400 ore and 1000 plasma, and any further upgrade is refused with a red button.
		Play.tap(activity, shipyard.upgradeButton);
		assertEquals(1850, match.ore);
		assertEquals(3, home.shipyardLevel);
		Play.tap(activity, shipyard.cruiserButton);
		assertEquals(1450, match.ore);
		assertEquals(1350, match.plasma);
		Play.run(340);
		Play.tap(activity, shipyard.upgradeButton);
		assertTrue(same(Color.RED, shipyard.upgradeButton.getColor()));
		assertEquals(3, home.shipyardLevel);

		Play.tap(activity, "Back");
		// A planet just handed to the player has no shipyard, so a fighter queues nothing there.
		// Building the shipyard costs 200 ore and gives level 1.
		Planet free = free();
		free.faction = 0;
		match.factions[0].AddPlanet(free);
		Play.tapMatch(activity, free.sprite);
		Play.tap(activity, match.shipyardButton);
		assertEquals("Build Shipyard (Cost: 200 Ore)", shipyard.upgradeButtonText.getText().toString());
		Play.tap(activity, shipyard.fighterButton);
		assertEquals(0, free.queue.size());
		Play.run(340);
		Play.tap(activity, shipyard.upgradeButton);
		assertEquals(1250, match.ore);
		assertEquals(1, free.shipyardLevel);
	}

	@Test
	public void unitsAndShotsThatAreSpentInOnePassAreRemovedAndTheOthersKept() {
		start(0, 4, 1);
		Unit[] mine = { fighter(0, -400, -400), fighter(0, -300, -400), fighter(0, -200, -400) };
		// Two of the three fighters are killed by zeroing their hp. One frame must remove both at
		// once and keep only the third.
		mine[0].hp = 0;
		mine[1].hp = 0;
		Play.run(17);
		assertEquals(Arrays.asList(mine[2]), match.factions[0].units);

		// Two enemy fighters stand 40 px apart with a player shot over each. Both shots must be
		// used up in the same frame, while the distant third shot is kept.
		fighter(1, 600, 600);
		fighter(1, 640, 600);
		Projectile[] shots = { shot(605, 610), shot(641, 620), shot(-450, -450) };
		Play.run(17);
		assertEquals(Arrays.asList(shots[2]), match.factions[0].projectiles);
	}

	@Test
	public void shipsFaceWhatTheyAttackAndGuardsGoToTheirPlanet() {
		start(0, 4, 1);
		Unit attacker = fighter(0, 1000, 500);
		// A target far to the right turns the attacker to about 90 degrees; switching to one 100
		// px away gives about 72.
		attacker.AddAttackOrder(fighter(1, 2000, 500));
		attacker.Update();
		assertEquals(90, attacker.pRotationDegrees, 5);
		attacker.AddAttackOrder(fighter(1, 1100, 500));
		attacker.Update();
		assertEquals(72, attacker.pRotationDegrees, 5);

		// Picks the planet whose top-left corner lies furthest from the scene origin. A guard
		// placed 300 px off it on both axes gets order type 3, and 200 updates must bring it
		// within 25 px.
		Planet far = match.planets.get(0);
		for (Planet planet : match.planets) {
			far = match.Distance(0, 0, planet.sprite.getX(), planet.sprite.getY()) > match.Distance(0, 0, far.sprite.getX(), far.sprite.getY()) ? planet : far;
		}
		Unit guard = fighter(0, far.sprite.getX() + 300, far.sprite.getY() + 300);
		guard.currentOrder = new Order(3, far);
		for (int i = 0; i < 200; i++) {
			guard.Update();
		}
		assertTrue(match.Distance(guard.sprite.getX(), guard.sprite.getY(), far.sprite.getX(), far.sprite.getY()) <= 25);
	}

	@Test
	public void opponentsPayForTheLevelTheyUpgradeFromAndGetTheShipTheyPayFor() {
		start(0, 4, 1);
		Faction them = match.factions[1];
		Planet theirs = them.planets.get(0);
		theirs.shipyardLevel = 1;
		them.highestShipyardLevelPossessed = 1;
		them.ore = 600;
		// The AI call is repeated because one call need not upgrade. From level 1 it leaves 100 of
		// 600 ore, so it pays the 500 of the level it upgrades from.
		for (int i = 0; i < 1000 && theirs.shipyardLevel == 1; i++) {
			them.expansionToBuild = 1;
			match.AI_Upgrade(1);
		}
		assertEquals(2, theirs.shipyardLevel);
		assertEquals(100, them.ore);

		// At level 3, each try clears the queue and refills the funds, until a queued ship refunds
		// 200 ore. That ship must have id 3.
		theirs.shipyardLevel = 3;
		them.shipTypeToBuild = 3;
		QueuedShip built = null;
		for (int i = 0; i < 1000 && (built == null || built.oreRefund != 200); i++) {
			theirs.queue.clear();
			them.ore = 400;
			them.plasma = 1000;
			them.militaryToBuild = 1;
			match.AI_Militarize(1);
			built = theirs.queue.peekFirst();
		}
		assertEquals(200, built.oreRefund);
		assertEquals(3, built.id);
	}

	/**
	 * Taps a ship where no planet and no other ship covers it, as a player aiming at it does,
	 * waiting while idle ships that overlap drift apart.
	 */
	private void tapAlone(Unit pUnit) {
		// Waits up to ten seconds. Each pass tries a 3-by-3 grid at 20, 50 and 80 percent of the
		// ship's size, converted to scene coordinates so that rotation is followed.
		for (int second = 0; second < 10; second++) {
			for (float fx = 0.2f; fx < 1; fx += 0.3f) {
				for (float fy = 0.2f; fy < 1; fy += 0.3f) {
					float[] point = pUnit.sprite.convertLocalToSceneCoordinates(pUnit.sprite.getWidth() * fx, pUnit.sprite.getHeight() * fy);
					boolean alone = true;
					for (Planet planet : match.planets) {
						alone &= !planet.sprite.contains(point[0], point[1]);
					}
					for (Faction faction : match.factions) {
						for (Unit unit : faction.units) {
							// The ship itself may cover the point, but any other unit or any
							// planet there rules the point out.
							alone &= unit == pUnit || !unit.sprite.contains(point[0], point[1]);
						}
					}
					if (alone) {
						Play.tapMatch(activity, point[0], point[1]);
						return;
					}
				}
			}
			Play.run(1000);
		}
		// Fails the test if no point of the ship is left uncovered within ten seconds.
		throw new AssertionError("no free point on the ship");
	}

	/** A fighter of pFaction at a scene point, joined to the match as a finished build is. */
	private Unit fighter(int pFaction, float pX, float pY) {
		// Sets the faction number as well as passing the faction. It then adds the sprite to the
		// scene and the unit to that faction's list, so the frame loop handles it like a built
		// unit.
		Unit unit = new Unit(activity, 0, match.factions[pFaction].color, match.factions[pFaction]);
		unit.faction = pFaction;
		unit.sprite.setPosition(pX, pY);
		match.attachChild(unit.sprite);
		match.factions[pFaction].units.add(unit);
		return unit;
	}

	/** A shot of the player's at a scene point, drifting 1 px a frame as a fired one moves. */
	private Projectile shot(float pX, float pY) {
		Projectile shot = new Projectile(activity);
		shot.sprite.setPosition(pX, pY);
		shot.xVel = 0.5f;
		match.attachChild(shot.sprite);
		// The shot is tied to the player only by this list; no faction field is set on it.
		match.factions[0].projectiles.add(shot);
		return shot;
	}

	/** A point beside the unit where no ship covers it and no planet touches it, turned as it may be. */
	private float[] emptySpot(Unit pUnit) {
		// Tries seven points 250 px below the unit's centre, running from 300 px left to 300 px
		// right in steps of 100, and returns the first one that passes.
		float[] centre = Play.centre(pUnit.sprite);
		for (int dx = -300; dx <= 300; dx += 100) {
			float x = centre[0] + dx, y = centre[1] + 250;
			boolean empty = true;
			for (Planet planet : match.planets) {
				// The loop runs only for -15 and 65. Each planet is therefore tested at the four
				// corners of a box from 15 px before the point to 65 px past it on both axes.
				for (float corner = -15; corner <= 65; corner += 80) {
					empty &= !planet.sprite.contains(x + corner, y - 15) && !planet.sprite.contains(x + corner, y + 65);
				}
			}
			for (Faction faction : match.factions) {
				for (Unit unit : faction.units) {
					// Units are tested at the point itself only.
					empty &= !unit.sprite.contains(x, y);
				}
			}
			if (empty) {
				return new float[] { x, y };
			}
		}
		throw new AssertionError("no empty spot");
	}

	private Planet nearestFree() {
		Planet nearest = null;
		for (Planet planet : match.planets) {
			// Returns null when no free planet is left, and the invasion step then fails on it.
			if (planet.faction > 3 && (nearest == null || distance(planet) < distance(nearest))) {
				nearest = planet;
			}
		}
		return nearest;
	}

	private float distance(Planet pPlanet) {
		// Measures between the top-left corners of the sprites, not their centres, against
		// whatever home() returns now.
		return match.Distance(pPlanet.sprite.getX(), pPlanet.sprite.getY(), home().sprite.getX(), home().sprite.getY());
	}
}
