import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas holding the race state. Each moving element keeps a stage counter that an
 * advance method steps through 0..19 or 0..20 and then resets. All per-slot arrays have length 10,
 * so slot indexes must be 0..9.
 */
public final class RaceCanvas extends FullCanvas implements Runnable {

	int screenWidth;
	int phase2;
	int frameCounter;
	int cameraX2;
	int crashTimer;
	int baseOffsetX;
	int bonusCounter;
	int bestTime;
	int launchDistance;
	int mainTimer;
	int digitTimer;
	int animFrame;
	int auxCounter;
	int centerX;
	int checkpointDist;
	int[] cactusXs = new int[10];
	int[] cactusYs = new int[10];
	int[] cactusTypes = new int[10];
	int bikeSpin;
	int bestLap;
	int bikeOffsetY;
	int obstacleSpeed;
	int leftTimer;
	int displayScore;
	int lapTimer;
	int carFrame;
	int carOffsetX;
	int carStep;
	int bikeFrame;
	int bikeOffsetX;
	int bikeStep;
	int idleTicks;
	int boatFrame;
	int ambientLight;
	int boatStep;
	int extraFrame;
	int extraOffsetX;
	int extraStep;
	int[] coinXs = new int[10];
	int[] coinYs = new int[10];
	int[] coinTypes = new int[10];
	boolean boosting;
	boolean bonusActive2;
	boolean boosting2;
	boolean fastForward;
	boolean bannerShown;
	boolean exploded;
	boolean bonusPending;
	boolean crashed;
	boolean gameOver2;
	boolean carAnimDone;
	boolean gridVisible;
	boolean buildingActive;
	boolean bikeAnimDone;
	boolean boatAnimDone;
	boolean extraActive;
	boolean centered;
	boolean[] leftLaneHit = new boolean[10];
	boolean[] obstacleSeen = new boolean[10];
	String launchDirection = "";
	String bikeDir = "";
	String rivalDir1 = "";
	String carDirection = "";
	String bikeDirection = "";
	String boatDirection = "";
	String extraDirection = "";
	String[] cactusNames = new String[10];
	String[] rivalDirection = new String[10];
	Image activeObstacle;
	Image defaultIcon;
	Image obstacle2;
	Image obstacle3;
	Image obstacle4;
	Image checkpoint1;
	Image checkpoint2;
	Image checkpoint3;
	Image checkpoint4;
	Image checkpoint5;
	Image checkpoint6;
	Image checkpoint7;
	Image checkpoint8;
	Image checkpoint9;
	Image[] cactusImages = new Image[10];
	Image blankImage;
	Image cactus2;
	Image cactus3;
	Image cactus4;
	Image cactus5;
	Image cactus6;
	Image activeRock;
	Image primaryIdle;
	Image primaryStep1;
	Image primaryStep2;
	Image primaryStep3;
	Image primaryStep4;
	Image primaryStep5;
	Image activeRoute;
	Image route1;
	Image spareImage;
	Image activeBuilding;
	Image carLeft0;
	Image carRight0;
	Image activeMotel;
	Image finishImage;
	Image reserveImage;
	Image[] opponentImages = new Image[10];
	Image opponentSprite0;
	Image backupImage;
	Image activeSign;
	Image boatSprite0;
	Image activeExtra;
	Image extraSprite0;
	Random random = new Random();

	// Draws the two-tone band and its sprite for the current stage; when
	// phase2 is set, only on the tick b that matches the stage.
	public final void drawScene(Graphics g, int a, int b) {
		// While bonusActive2 is set, nothing is drawn and the stage side effects below do not run.
		if (bonusActive2) {
			return;
		}
		// Each stage draws the grey strip directly above the dark one, e.g. 112+2 = 114. Later
		// stages sit higher and thicker, so the band appears to approach.
		if (phase2 == 0) {
			switch (bonusCounter) {
			case 0:
			case 1:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 113, screenWidth, 1);
				g.setColor(0x49435E);
				g.fillRect(0, 114, screenWidth, 1);
				break;
			case 2:
			case 3:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 112, screenWidth, 2);
				g.setColor(0x49435E);
				g.fillRect(0, 114, screenWidth, 2);
				// The sprite x is the screen centre plus camera, caller and base offsets. The
				// sprite is centred on that x and top-aligned to the band.
				g.drawImage(checkpoint1, screenWidth / 2
						+ cameraX2 + a + baseOffsetX, 112, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 4:
			case 5:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 108, screenWidth, 3);
				g.setColor(0x49435E);
				g.fillRect(0, 111, screenWidth, 3);
				g.drawImage(checkpoint2, screenWidth / 2
						+ cameraX2 + a + baseOffsetX, 108, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 6:
			case 7:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 102, screenWidth, 4);
				g.setColor(0x49435E);
				g.fillRect(0, 106, screenWidth, 4);
				g.drawImage(checkpoint3, screenWidth / 2
						+ cameraX2 + a + baseOffsetX, 102, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 8:
			case 9:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 95, screenWidth, 5);
				g.setColor(0x49435E);
				g.fillRect(0, 100, screenWidth, 5);
				g.drawImage(checkpoint4, screenWidth / 2
						+ cameraX2 + a + baseOffsetX, 95, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 10:
			case 11:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 87, screenWidth, 6);
				g.setColor(0x49435E);
				g.fillRect(0, 93, screenWidth, 6);
				g.drawImage(checkpoint5, screenWidth / 2
						+ cameraX2 + a + baseOffsetX, 87, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 12:
			case 13:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 78, screenWidth, 7);
				g.setColor(0x49435E);
				g.fillRect(0, 85, screenWidth, 7);
				g.drawImage(checkpoint6, screenWidth / 2
						+ cameraX2 + a + baseOffsetX, 78, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 14:
			case 15:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 64, screenWidth, 10);
				g.setColor(0x49435E);
				g.fillRect(0, 74, screenWidth, 10);
				g.drawImage(checkpoint7, screenWidth / 2
						+ cameraX2 + a + baseOffsetX, 64, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 16:
			case 17:
				// Adds 30 at most once while bonusPending stays set, even though these stages
				// repeat for several frames. A crash blocks the bonus.
				if (!crashed && !bonusPending) {
					digitTimer += 30;
					bonusPending = true;
				}
				// Only the phase2 == 0 path sets boosting on a crash. The other path never does.
				if (crashed && !gameOver2) {
					boosting = true;
				}
				g.setColor(0x8C8D8D);
				g.fillRect(0, 53, screenWidth, 10);
				g.setColor(0x49435E);
				g.fillRect(0, 63, screenWidth, 10);
				g.drawImage(checkpoint8, screenWidth / 2
						+ cameraX2 + a + baseOffsetX, 53, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 18:
			case 19:
				if (!crashed && !bonusPending) {
					digitTimer += 30;
					bonusPending = true;
				}
				if (crashed && !gameOver2) {
					boosting = true;
				}
				g.setColor(0x8C8D8D);
				g.fillRect(0, 43, screenWidth, 11);
				g.setColor(0x49435E);
				g.fillRect(0, 54, screenWidth, 11);
				g.drawImage(checkpoint9, screenWidth / 2
						+ cameraX2 + a + baseOffsetX, 43, Graphics.HCENTER
						| Graphics.TOP);
				break;
			// Stages past the last case draw nothing.
			default:
				break;
			}
		} else {
			// In this mode the stage pairs are shifted by one. Each band is drawn only on the
			// single tick b listed, so other ticks leave it undrawn.
			switch (bonusCounter) {
			// Stages 0..1 (here 0..2) draw only the band, with no checkpoint sprite.
			case 0:
			case 1:
			case 2:
				if (b == 2) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 113, screenWidth, 1);
					g.setColor(0x49435E);
					g.fillRect(0, 114, screenWidth, 1);
				}
				break;
			case 3:
			case 4:
				if (b == 6) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 112, screenWidth, 2);
					g.setColor(0x49435E);
					g.fillRect(0, 114, screenWidth, 2);
					g.drawImage(checkpoint1, screenWidth / 2
							+ cameraX2 + a + baseOffsetX, 112,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 5:
			case 6:
				if (b == 12) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 108, screenWidth, 3);
					g.setColor(0x49435E);
					g.fillRect(0, 111, screenWidth, 3);
					g.drawImage(checkpoint2, screenWidth / 2
							+ cameraX2 + a + baseOffsetX, 108,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 7:
			case 8:
				if (b == 19) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 102, screenWidth, 4);
					g.setColor(0x49435E);
					g.fillRect(0, 106, screenWidth, 4);
					g.drawImage(checkpoint3, screenWidth / 2
							+ cameraX2 + a + baseOffsetX, 102,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 9:
			case 10:
				if (b == 27) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 95, screenWidth, 5);
					g.setColor(0x49435E);
					g.fillRect(0, 100, screenWidth, 5);
					g.drawImage(checkpoint4, screenWidth / 2
							+ cameraX2 + a + baseOffsetX, 95,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 11:
			case 12:
				if (b == 36) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 87, screenWidth, 6);
					g.setColor(0x49435E);
					g.fillRect(0, 93, screenWidth, 6);
					g.drawImage(checkpoint5, screenWidth / 2
							+ cameraX2 + a + baseOffsetX, 87,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 13:
			case 14:
				if (b == 50) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 78, screenWidth, 7);
					g.setColor(0x49435E);
					g.fillRect(0, 85, screenWidth, 7);
					g.drawImage(checkpoint6, screenWidth / 2
							+ cameraX2 + a + baseOffsetX, 78,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 15:
			case 16:
				if (b == 64) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 64, screenWidth, 10);
					g.setColor(0x49435E);
					g.fillRect(0, 74, screenWidth, 10);
					g.drawImage(checkpoint7, screenWidth / 2
							+ cameraX2 + a + baseOffsetX, 64,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 17:
			case 18:
				if (b == 73) {
					if (!crashed && !bonusPending) {
						digitTimer += 30;
						bonusPending = true;
					}
					g.setColor(0x8C8D8D);
					g.fillRect(0, 53, screenWidth, 10);
					g.setColor(0x49435E);
					g.fillRect(0, 63, screenWidth, 10);
					g.drawImage(checkpoint8, screenWidth / 2
							+ cameraX2 + a + baseOffsetX, 53,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 19:
			case 20:
				if (b == 80) {
					if (!crashed && !bonusPending) {
						digitTimer += 30;
						bonusPending = true;
					}
					g.setColor(0x8C8D8D);
					g.fillRect(0, 43, screenWidth, 11);
					g.setColor(0x49435E);
					g.fillRect(0, 54, screenWidth, 11);
					g.drawImage(checkpoint9, screenWidth / 2
							+ cameraX2 + a + baseOffsetX, 43,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			default:
				break;
			}
		}
	}

	public final void launch() {
		// nextInt() % 57 lies in -56..56, so abs gives 0..56 and bestTime starts in 54..110. The
		// abs cannot overflow here because the remainder is already small.
		bestTime = Math.abs(random.nextInt() % 57) + 54;
		// Centering is considered only when checkpointDist is 0, and then on a coin flip.
		if (checkpointDist == 0 && Math.abs(random.nextInt() % 2) == 0) {
			centered = true;
			centerX = screenWidth / 2;
		}
		// With starts of 54..110, values 54..77 pick left and 78..110 pick right, so a left start
		// is slightly less likely.
		if (bestTime <= 77) {
			launchDirection = "left";
		} else {
			launchDirection = "right";
		}
		exploded = true;
		mainTimer++;
		// This seeds the first sprite only for crashTimer 1. Other modes keep whatever image was
		// set before.
		if (crashTimer == 1) {
			activeObstacle = defaultIcon;
			animFrame = 0;
		}
		launchDistance = 0;
	}

	public final void spawnSlot(int i) {
		// abs of a remainder by 2 is 0 or 1, so one case always runs and the direction is never
		// left empty.
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			cactusNames[i] = "left";
			break;
		case 1:
			cactusNames[i] = "right";
			break;
		}
		leftLaneHit[i] = true;
		// This increments instead of assigning, so the slot starts at stage 1 only if advanceSlot
		// last reset it to 0.
		cactusXs[i]++;
		cactusImages[i] = blankImage;
		cactusYs[i] = 0;
		cactusTypes[i] = 0;
		idleTicks = 0;
	}

	public final void spawnPrimary() {
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			bikeDir = "left";
			break;
		case 1:
			bikeDir = "right";
			break;
		}
		lapTimer = Math.abs(random.nextInt() % 2);
		carAnimDone = true;
		// Moves the counter off its reset value. advanceSecondary clears carAnimDone again when it
		// reaches 20.
		bikeSpin++;
		activeRock = primaryIdle;
		bestLap = 0;
		bikeOffsetY = 0;
	}

	public final void spawnSecondary() {
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			rivalDir1 = "left";
			break;
		case 1:
			rivalDir1 = "right";
			break;
		}
		gridVisible = true;
		obstacleSpeed++;
		activeRoute = route1;
		leftTimer = 0;
		displayScore = 0;
	}

	public final void spawnTertiary() {
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			carDirection = "left";
			activeBuilding = carLeft0;
			break;
		case 1:
			carDirection = "right";
			activeBuilding = carRight0;
			break;
		}
		buildingActive = true;
		carFrame++;
		carOffsetX = 0;
		carStep = 0;
	}

	public final void spawnQuaternary() {
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			bikeDirection = "left";
			break;
		case 1:
			bikeDirection = "right";
			break;
		}
		activeMotel = finishImage;
		bikeAnimDone = true;
		bikeFrame++;
		bikeOffsetX = 0;
		bikeStep = 0;
	}

	public final void spawnSlotAlt(int i) {
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			rivalDirection[i] = "left";
			break;
		case 1:
			rivalDirection[i] = "right";
			break;
		}
		obstacleSeen[i] = true;
		coinXs[i]++;
		opponentImages[i] = opponentSprite0;
		coinYs[i] = 0;
		coinTypes[i] = 0;
		idleTicks = 0;
	}

	public final void spawnSenary() {
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			boatDirection = "left";
			break;
		case 1:
			boatDirection = "right";
			break;
		}
		boatAnimDone = true;
		boatFrame++;
		activeSign = boatSprite0;
		ambientLight = 0;
		boatStep = 0;
	}

	public final void spawnExtra() {
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			extraDirection = "left";
			break;
		case 1:
			extraDirection = "right";
			break;
		}
		extraActive = true;
		extraFrame++;
		activeExtra = extraSprite0;
		extraOffsetX = 0;
		extraStep = 0;
	}

	public final void advancePrimary() {
		// While bannerShown is set, the counter can run past 20. Those values hit the default case
		// and freeze the position until the flag clears.
		if (mainTimer >= 21 && !bannerShown) {
			mainTimer = 0;
			bestTime = 0;
			launchDistance = 0;
			activeObstacle = defaultIcon;
			exploded = false;

			crashTimer = 3;
			animFrame = 0;
		} else {
			// Fast-forward steps by 2 and can jump from 20 to 22. The >= 21 test still catches
			// that on the next call. When boosting2 is set, fast-forward is ignored and the
			// counter moves only on even frames, at half speed.
			if (fastForward && !boosting2) {
				mainTimer += 2;
			} else if (!boosting2 || boosting2 && frameCounter % 2 == 0) {
				mainTimer++;
			}
		}
		// When each value 0..20 is visited once, launchDistance grows by 2*4 + 4*4 + 5*2 + 7*11 =
		// 111.
		switch (mainTimer) {
		case 0:
		case 1:
		case 2:
		case 3:
			// The sprite is swapped only while crashTimer is 1. animFrame counts 4 down to 1 as
			// the larger obstacle images are chosen.
			if (crashTimer == 1) {
				activeObstacle = defaultIcon;
				animFrame = 4;
			}

			// Directions are compared by reference with ==. This matches only because every
			// assignment uses the literal "left" or "right". A built or read-in string would
			// always take the else branch.
			if (launchDirection == "left") {
				bestTime -= 2;
			} else {
				bestTime += 2;
			}
			launchDistance += 2;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			if (crashTimer == 1) {
				activeObstacle = obstacle2;
				animFrame = 3;
			}
			if (launchDirection == "left") {
				bestTime -= 4;
			} else {
				bestTime += 4;
			}
			launchDistance += 4;
			break;
		case 8:
		case 9:
			if (crashTimer == 1) {
				activeObstacle = obstacle3;
				animFrame = 2;
			}
			if (launchDirection == "left") {
				bestTime -= 5;
			} else {
				bestTime += 5;
			}
			launchDistance += 5;
			break;
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
			if (crashTimer == 1) {
				activeObstacle = obstacle4;
				animFrame = 1;
			}
			if (launchDirection == "left") {
				bestTime -= 7;
			} else {
				bestTime += 7;
			}
			launchDistance += 7;
			break;
		default:
			break;
		}
	}

	public final void advanceSlot(int i) {
		// Stage 20 resets the slot and marks it inactive. The switch then runs once more at stage
		// 0, so one 2-pixel step is applied after the reset.
		if (cactusXs[i] >= 20) {
			cactusXs[i] = 0;
			cactusYs[i] = 0;
			cactusTypes[i] = 0;
			leftLaneHit[i] = false;
			cactusImages[i] = blankImage;
		} else {
			// Uses the same speed rules as advancePrimary: double step on fast-forward, and half
			// speed while boosting2 is set.
			if (fastForward && !boosting2) {
				cactusXs[i] += 2;
			} else if (!boosting2 || boosting2 && frameCounter % 2 == 0) {
				cactusXs[i]++;
			}
		}
		// Over stages 0..19 the lateral drift totals 2*3 + 3*3 + 4*3 + 5*3 + 6*4 + 7*4 = 94. The
		// cactusTypes growth is not monotonic per stage: 2, 4, 5, 7, then 5, 7.
		switch (cactusXs[i]) {
		case 0:
		case 1:
		case 2:
			cactusImages[i] = blankImage;
			if (cactusNames[i] == "left") {
				cactusYs[i] -= 2;
			} else {
				cactusYs[i] += 2;
			}
			cactusTypes[i] += 2;
			break;
		case 3:
		case 4:
		case 5:
			cactusImages[i] = cactus2;
			if (cactusNames[i] == "left") {
				cactusYs[i] -= 3;
			} else {
				cactusYs[i] += 3;
			}
			cactusTypes[i] += 4;
			break;
		case 6:
		case 7:
		case 8:
			cactusImages[i] = cactus3;
			if (cactusNames[i] == "left") {
				cactusYs[i] -= 4;
			} else {
				cactusYs[i] += 4;
			}
			cactusTypes[i] += 5;
			break;
		case 9:
		case 10:
		case 11:
			cactusImages[i] = cactus4;
			if (cactusNames[i] == "left") {
				cactusYs[i] -= 5;
			} else {
				cactusYs[i] += 5;
			}
			cactusTypes[i] += 7;
			break;
		case 12:
		case 13:
		case 14:
		case 15:
			cactusImages[i] = cactus5;
			if (cactusNames[i] == "left") {
				cactusYs[i] -= 6;
			} else {
				cactusYs[i] += 6;
			}
			cactusTypes[i] += 5;
			break;
		case 16:
		case 17:
		case 18:
		case 19:
			cactusImages[i] = cactus6;
			if (cactusNames[i] == "left") {
				cactusYs[i] -= 7;
			} else {
				cactusYs[i] += 7;
			}
			cactusTypes[i] += 7;
			break;
		default:
			break;
		}
	}

	public final void advanceSecondary() {
		// As with the slots, the reset leaves bikeSpin at 0. The idle step below still runs on
		// that same call.
		if (bikeSpin >= 20) {
			bikeSpin = 0;
			bestLap = 0;
			bikeOffsetY = 0;
			carAnimDone = false;
			activeRock = primaryIdle;
		} else {
			if (fastForward && !boosting2) {
				bikeSpin += 2;
			} else if (!boosting2 || boosting2 && frameCounter % 2 == 0) {
				bikeSpin++;
			}
		}
		// bestLap drifts by 2..7 per stage toward bikeDir, while bikeOffsetY grows 2, 4, 5, 7, 5,
		// 7.
		switch (bikeSpin) {
		case 0:
		case 1:
		case 2:
			activeRock = primaryIdle;
			if (bikeDir == "left") {
				bestLap -= 2;
			} else {
				bestLap += 2;
			}
			bikeOffsetY += 2;
			break;
		case 3:
		case 4:
		case 5:
			activeRock = primaryStep1;
			if (bikeDir == "left") {
				bestLap -= 3;
			} else {
				bestLap += 3;
			}
			bikeOffsetY += 4;
			break;
		case 6:
		case 7:
		case 8:
			activeRock = primaryStep2;
			if (bikeDir == "left") {
				bestLap -= 4;
			} else {
				bestLap += 4;
			}
			bikeOffsetY += 5;
			break;
		case 9:
		case 10:
		case 11:
			activeRock = primaryStep3;
			if (bikeDir == "left") {
				bestLap -= 5;
			} else {
				bestLap += 5;
			}
			bikeOffsetY += 7;
			break;
		case 12:
		case 13:
		case 14:
		case 15:
			activeRock = primaryStep4;
			if (bikeDir == "left") {
				bestLap -= 6;
			} else {
				bestLap += 6;
			}
			bikeOffsetY += 5;
			break;
		case 16:
		case 17:
		case 18:
		case 19:
			activeRock = primaryStep5;
			if (bikeDir == "left") {
				bestLap -= 7;
			} else {
				bestLap += 7;
			}
			bikeOffsetY += 7;
			break;
		default:
			break;
		}
	}

}
