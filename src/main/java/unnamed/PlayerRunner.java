/*
 * Runs the player character of an endless runner, one frame at a time. update() checks obstacle
 * hits, turns pickups into coins, score and the shield, advances distance and speed, and then
 * moves the sprite by its animation state in owner: row 0 run, 1 jump, 2 slide, 3 stagger. The
 * input methods turnLeft, turnRight, jump, slide and steer only set velocities and flags, which
 * the next update() applies. topLeft holds the sprite's centre, and bottomRight is reused as its x
 * and y velocity. Score, coins, distance, heading and gameOver are static and shared with other
 * classes, so reset() must run before each new run.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;

import com.renderedideas.platform.ImageLoader;
import com.renderedideas.platform.ImageSprite;
import com.renderedideas.platform.Storage;

/**
 * A run ends in one of two ways: die() marks a fall and the sprite drops off screen, or endRun()
 * marks gameOver and the game ends a second later.
 */
public final class PlayerRunner extends MenuItem {

	/**
	 * Turned on by the shield pickup (column 204). It lasts shieldDuration frames, ignores
	 * obstacle hits, and is used up by an edge dodge.
	 */
	boolean shieldActive;
	public int shieldTimer;

	/**
	 * Frames the shield lasts, set from the stored ShieldPower level: null gives 300 and levels 1
	 * to 4 give 360, 450, 570 and 720.
	 */
	private int shieldDuration;
	/**
	 * Set by die(). While true, update() only drops the sprite, and turns and the coin sound are
	 * blocked.
	 */
	static boolean fallen;
	// plays the water sound after a fall; one for the game, as a fall may call die() more than once a frame
	private static final Timer deathTimer = new Timer();
	/**
	 * True while a lane change started by turnLeft or turnRight is still moving; it uses
	 * bottomRight.x as its velocity.
	 */
	boolean dodging;
	public static boolean gameOver;

	private ImageSprite glowSprite;
	private ImageSprite shadowSprite;

	/**
	 * Added to the vertical velocity bottomRight.y each frame of a jump.
	 */
	private int gravity = Appearance.scale(Screen.height, 0.75f);
	final int groundY = Screen.height * 78 / 100;
	/**
	 * Grows each frame up to 0.4 and is scaled into distance. reset() leaves it alone, so it
	 * carries over between runs.
	 */
	public static float speedFactor = 0.24f;
	/**
	 * Horizontal pixels per frame during a dodge, 4% of the screen width.
	 */
	private int moveStep = (int) (Screen.width * 4 / 100f);

	/**
	 * Direction of travel with one nonzero component, x or z. Each distance test uses it to choose
	 * whether forwardOf or sideOf measures progress along the track.
	 */
	public static float[] heading;
	/**
	 * Heading in degrees, changed by 90 at each turn and rebuilt into heading.
	 */
	private static int headingAngle;

	public static int coinCount;
	/**
	 * Coins gained since the last thousand-coin popup.
	 */
	private int coinBuffer;
	/**
	 * Grows with each coin pickup and wraps to 0 once past 300, and each wrap raises multiplier by
	 * one up to 4.
	 */
	public static float score;
	public static int multiplier;
	/**
	 * Frames left before the coin sound is paused. Each pickup sets it to 5, so a fast run of
	 * coins keeps one sound going.
	 */
	private int hitCooldown;
	/**
	 * Frames spent sliding (state 2). At 24, stagger() ends the slide.
	 */
	private int airTime = 0;
	/**
	 * A slide asked for mid-jump, carried out on landing.
	 */
	private boolean queuedSlide = false;
	/**
	 * Time endRun() ran; update() ends the game 1000 ms after it.
	 */
	private long deathStartTime = 0;
	public static float distance;

	/**
	 * Each coin-multiplier popup shows only once per player object, since reset() does not clear
	 * these flags.
	 */
	boolean x2Shown;
	boolean x3Shown;
	boolean x4Shown;
	boolean x5Shown;

	/**
	 * While positive, obstacle hits are skipped and the sprite blinks, drawn for two frames and
	 * hidden for two.
	 */
	public int blinkTimer;
	/**
	 * Set mid-jump when track node 2 is within 1.8 units along the heading. Landing then calls
	 * die(), and turns are refused.
	 */
	static boolean nearMiss;

	/**
	 * Read from Storage by reset(). They choose the coin and score gain per pickup in update().
	 */
	private String coinsMultiplierSetting;
	private String meterMultiplierSetting;
	private int shadowOffset = 5;

	PlayerRunner() {
		topLeft = new Point(Screen.width / 2, groundY);
		bottomRight = new Point(0, 0);

		// Any stored value other than null or 1 to 4 matches no branch, so shieldDuration keeps
		// its default.
		String powerStr = Storage.get("ShieldPower");
		if (powerStr == null) {
			shieldDuration = 300;
		} else if (Integer.parseInt(powerStr) == 1) {
			shieldDuration = 360;
		} else if (Integer.parseInt(powerStr) == 2) {
			shieldDuration = 450;
		} else if (Integer.parseInt(powerStr) == 3) {
			shieldDuration = 570;
		} else if (Integer.parseInt(powerStr) == 4) {
			shieldDuration = 720;
		}

		// Frames go into owner in order: run, jump, slide and stagger become rows 0 to 3, the
		// state numbers used across the class.
		owner = new Banner(this);
		String playerDir = Storage.get("PlayerSelected");

		glowSprite = new ImageSprite("player/SGlow.png");
		shadowSprite = new ImageSprite("player/shadow.png");

		if ("Player1".equals(playerDir)) {
			owner.addFrame(ImageLoader.load("/player/run_4"), 70);
			owner.addFrame(ImageLoader.load("/player/jump_4"), 500);
			owner.addFrame(ImageLoader.load("/player/slide_4"), 200);
			owner.addFrame(ImageLoader.load("/player/stagger_4"), 250);
		} else if ("Player2".equals(playerDir)) {
			owner.addFrame(ImageLoader.load("/player/run_1"), 70);
			owner.addFrame(ImageLoader.load("/player/jump_1"), 500);
			owner.addFrame(ImageLoader.load("/player/slide_1"), 200);
			owner.addFrame(ImageLoader.load("/player/stagger_1"), 250);
		} else if ("Player3".equals(playerDir)) {
			owner.addFrame(ImageLoader.load("/player/run_3"), 70);
			owner.addFrame(ImageLoader.load("/player/jump_3"), 500);
			owner.addFrame(ImageLoader.load("/player/slide_3"), 200);
			owner.addFrame(ImageLoader.load("/player/stagger_3"), 250);
		} else if ("Player4".equals(playerDir)) {
			owner.addFrame(ImageLoader.load("/player/run_2"), 70);
			owner.addFrame(ImageLoader.load("/player/jump_2"), 500);
			owner.addFrame(ImageLoader.load("/player/slide_2"), 200);
			owner.addFrame(ImageLoader.load("/player/stagger_2"), 250);
		}

		// Stagger frames 2 and 3 get shorter times. The slide's last frame is held almost forever,
		// so the slide ends only when airTime reaches 24.
		owner.durations[3][2] = 40;
		owner.durations[3][3] = 30;
		owner.durations[2][owner.durations[2].length - 1] = 9999999;

		reset();
	}

	/**
	 * Clears per-run state and puts the player at the centre of the ground line, running along -z.
	 * Shield, blink, speed and popup flags are left alone.
	 */
	final void reset() {
		fallen = nearMiss = dodging = false;
		headingAngle = coinCount = airTime = 0;
		multiplier = 1;
		score = 0;
		queuedSlide = false;
		deathStartTime = 0;
		topLeft.x = Screen.width / 2;
		topLeft.y = groundY;

		bottomRight.x = bottomRight.y = 0;
		owner.play(0, false, -1);
		gameOver = false;
		distance = 0;
		hitCooldown = 0;
		coinsMultiplierSetting = Storage.get("CoinsMultiplier");
		meterMultiplierSetting = Storage.get("MeterMultiplier");
		heading = SceneModel.vec3(0, 0, -1);
	}

	/**
	 * Order matters. The timers count down first, so they keep running after gameOver; collisions
	 * come before pickups; movement follows; owner.update() advances the animation last.
	 */
	public final void update() {
		if (hitCooldown > 0) {
			hitCooldown--;
			if (hitCooldown == 0) {
				SoundManager.pauseSound(ResponseCodes.COINS);
			}
		}

		if (shieldActive) {
			shieldTimer++;
			if (shieldTimer > shieldDuration) {
				shieldActive = false;
				shieldTimer = 0;
			}
		}

		// After endRun() nothing moves. The method waits one second, then asks the screen to end
		// the game.
		if (gameOver) {
			if (System.currentTimeMillis() - deathStartTime > 1000) {
				GameScreen.instance.endGame();
			}
			return;
		}

		if (blinkTimer > 0) {
			blinkTimer--;
		} else {
			int idx = 0;
			while (idx < Track.obstacles.size()) {
				Appearance obstacle = (Appearance) Track.obstacles.elementAt(idx);
				SceneNode obstacleNode = obstacle.node;
				float depth = Math.abs(SceneModel.forwardOf(obstacleNode.transform));
				float lateral = Math.abs(SceneModel.sideOf(obstacleNode.transform));

				// Only obstacles lined up with the player on one axis, with depth or lateral
				// offset at most 0.1, are tested further.
				if (Math.abs(lateral) > 0.1f && Math.abs(depth) > 0.1f) {
					idx++;
					continue;
				}

				boolean collision = false;
				// A hit counts while the distance along the heading lies between extent minus the
				// obstacle depth and extent. For example, extent 3 and bounds[2] 1 hit for
				// distances between 2 and 3.
				if (heading[2] != 0 && depth < obstacle.extent && depth > obstacle.extent - obstacle.shape.bounds[2]) {
					collision = true;
				} else if (heading[0] != 0 && lateral < obstacle.extent && lateral > obstacle.extent - obstacle.shape.bounds[2]) {
					collision = true;
				}

				if (collision) {
					// Kinds 101, 102, 105 and 106 are cleared by being high in a jump, above 66%
					// of the screen height. Kinds 103 and 104 are cleared by sliding.
					if (obstacle.kind == 101 || obstacle.kind == 102 || obstacle.kind == 105 || obstacle.kind == 106) {
						if (owner.state == 1 && topLeft.y < Screen.height * 66 / 100) {
							idx++;
							continue;
						}
					} else if (obstacle.kind == 103 || obstacle.kind == 104) {
						if (owner.state == 2) {
							idx++;
							continue;
						}
					}

					// With the shield on, the hit is ignored and not used up. The first hit stops
					// the scan either way.
					if (!shieldActive) {
						endRun();
					}
					break;
				}

				idx++;
			}
		}

		// Pickups are skipped while the player is high in a jump.
		if (owner.state != 1 || topLeft.y >= Screen.height * 66 / 100) {
			int pIdx = 0;
			while (pIdx < Track.pickups.size()) {
				Model3D pickup = (Model3D) Track.pickups.elementAt(pIdx);
				// lane under the player (201, 202 or 203); 204 is the shield pickup
				int lane = topLeft.x <= Screen.width * 40 / 100 ? 201 : topLeft.x >= Screen.width * 60 / 100 ? 203 : 202;
				// A pickup counts only if it is not yet taken, is in the player's lane or is the
				// shield, and faces the same way as heading.
				if (!pickup.active && (lane == pickup.columnIndex || pickup.columnIndex == 204) && heading[0] == pickup.matrix[0] && heading[2] == pickup.matrix[2]) {
					SceneNode pickNode = pickup.material;
					float forward = Math.abs(SceneModel.forwardOf(pickNode.transform));
					float sideways = Math.abs(SceneModel.sideOf(pickNode.transform));

					boolean close = false;
					if (heading[2] != 0 && forward < pickup.getDelta() && forward > pickup.getDelta() - pickup.owner.bounds[2]) {
						close = true;
					} else if (heading[0] != 0 && sideways < pickup.getDelta() && sideways > pickup.getDelta() - pickup.owner.bounds[2]) {
						close = true;
					}

					if (close) {
						int pColumn = pickup.columnIndex;
						System.out.println(pColumn);

						// The shield pickup gives no coins or score and stops the scan.
						if (pickup.columnIndex == 204) {
							shieldActive = true;
							HudPrinter.popup.show("SHIELD", 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth("SHIELD") / 2, Screen.height / 3 + GameScreen.font.getLineHeight()), new Point(0, -350));
							pickup.active = true;
							break;
						}

						pickup.active = true;
						if (coinsMultiplierSetting != null) {
							System.out.println("strM :" + coinsMultiplierSetting);
						}

						// Setting level N pays up to N+1 coins per pickup, one more past each
						// distance mark of 2000, 8000, 15000 and 30000. For example, level 2 at
						// distance 9000 adds 3.
						if (coinsMultiplierSetting == null) {
							coinCount++;
							coinBuffer++;
						} else if (Integer.parseInt(coinsMultiplierSetting) == 1) {
							if (distance < 2000) {
								coinCount++;
								coinBuffer++;
							} else if (distance >= 2000) {
								coinCount += 2;
								coinBuffer += 2;
								if (!x2Shown) {
									HudPrinter.popup.show("Coins x2", 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth("Coins x2") / 2, Screen.height / 3 + GameScreen.font.getLineHeight() * 250 / 100), new Point(0, -350));
									x2Shown = true;
								}
							}
						} else if (Integer.parseInt(coinsMultiplierSetting) == 2) {
							if (distance < 2000) {
								coinCount++;
								coinBuffer++;
							} else if (distance >= 2000 && distance < 8000) {
								coinCount += 2;
								coinBuffer += 2;
								if (!x2Shown) {
									HudPrinter.popup.show("Coins x2", 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth("Coins x2") / 2, Screen.height / 3 + GameScreen.font.getLineHeight() * 250 / 100), new Point(0, -350));
									x2Shown = true;
								}
							} else if (distance >= 8000) {
								coinCount += 3;
								coinBuffer += 3;
								if (!x3Shown) {
									HudPrinter.popup.show("Coins x3", 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth("Coins x2") / 2, Screen.height / 3 + GameScreen.font.getLineHeight() * 250 / 100), new Point(0, -350));
									x3Shown = true;
								}
							}
						} else if (Integer.parseInt(coinsMultiplierSetting) == 3) {
							if (distance < 2000) {
								coinCount++;
								coinBuffer++;
							} else if (distance >= 2000 && distance < 8000) {
								coinCount += 2;
								coinBuffer += 2;
								if (!x2Shown) {
									HudPrinter.popup.show("Coins x2", 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth("Coins x2") / 2, Screen.height / 3 + GameScreen.font.getLineHeight() * 250 / 100), new Point(0, -350));
									x2Shown = true;
								}
							} else if (distance >= 8000 && distance < 15000) {
								coinCount += 3;
								coinBuffer += 3;
								if (!x3Shown) {
									HudPrinter.popup.show("Coins x3", 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth("Coins x2") / 2, Screen.height / 3 + GameScreen.font.getLineHeight() * 250 / 100), new Point(0, -350));
									x3Shown = true;
								}
							} else if (distance >= 15000) {
								coinCount += 4;
								coinBuffer += 4;
								if (!x4Shown) {
									HudPrinter.popup.show("Coins x4", 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth("Coins x2") / 2, Screen.height / 3 + GameScreen.font.getLineHeight() * 250 / 100), new Point(0, -350));
									x4Shown = true;
								}
							}
						} else if (Integer.parseInt(coinsMultiplierSetting) == 4) {
							if (distance < 2000) {
								coinCount++;
								coinBuffer++;
							} else if (distance >= 2000 && distance < 8000) {
								coinCount += 2;
								coinBuffer += 2;
								if (!x2Shown) {
									HudPrinter.popup.show("Coins x2", 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth("Coins x2") / 2, Screen.height / 3 + GameScreen.font.getLineHeight() * 250 / 100), new Point(0, -350));
									x2Shown = true;
								}
							} else if (distance >= 8000 && distance < 15000) {
								coinCount += 3;
								coinBuffer += 3;
								if (!x3Shown) {
									HudPrinter.popup.show("Coins x3", 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth("Coins x2") / 2, Screen.height / 3 + GameScreen.font.getLineHeight() * 250 / 100), new Point(0, -350));
									x3Shown = true;
								}
							} else if (distance >= 15000 && distance < 30000) {
								coinCount += 4;
								coinBuffer += 4;
								if (!x4Shown) {
									HudPrinter.popup.show("Coins x4", 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth("Coins x2") / 2, Screen.height / 3 + GameScreen.font.getLineHeight() * 250 / 100), new Point(0, -350));
									x4Shown = true;
								}
							} else if (distance >= 30000) {
								coinCount += 5;
								coinBuffer += 5;
								if (!x5Shown) {
									HudPrinter.popup.show("Coins x5", 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth("Coins x2") / 2, Screen.height / 3 + GameScreen.font.getLineHeight() * 250 / 100), new Point(0, -350));
									x5Shown = true;
								}
							}
						}

						// Integer arithmetic makes the shown text equal to coinCount.
						if (coinBuffer >= 1000) {
							HudPrinter.popup.show("" + coinCount * 1000 / 1000, 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth("Coins x2") / 2, Screen.height / 3 + GameScreen.font.getLineHeight() * 250 / 100), new Point(0, -350));
							coinBuffer = 0;
						}

						// At meter level 3 each coin adds 1.75, so 172 coins reach 301 and pass
						// 300, which raises the multiplier.
						if (meterMultiplierSetting == null) {
							score++;
						} else if (Integer.parseInt(meterMultiplierSetting) == 1) {
							score += 1.25;
						} else if (Integer.parseInt(meterMultiplierSetting) == 2) {
							score += 1.5;
						} else if (Integer.parseInt(meterMultiplierSetting) == 3) {
							score += 1.75;
						} else if (Integer.parseInt(meterMultiplierSetting) == 4) {
							score += 2;
						}

						if (score > 300) {
							score = 0;
							if (multiplier < 4) {
								multiplier++;
							}
							HudPrinter.popup.show("Score", 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth("Score") / 2, Screen.height / 3), new Point(0, -350));
							HudPrinter.popup.show("Multiplier", 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth("Multiplier") / 2, Screen.height / 3 + GameScreen.font.getLineHeight() * 125 / 100), new Point(0, -350));
							HudPrinter.popup.show(multiplier + "x", 2, new Point(Screen.width / 2 - GameScreen.font.measureWidth(multiplier + "x") / 2, Screen.height / 3 + GameScreen.font.getLineHeight() * 250 / 100), new Point(0, -350));
						}

						// The sound starts only when no coin sound is in progress.
						if (hitCooldown == 0 && !fallen) {
							SoundManager.playEventSound(ResponseCodes.COINS);
						}
						hitCooldown = 5;
					}
				}
				pIdx++;
			}
		}

		// At speedFactor 0.24 and multiplier 1, distance grows by 0.96 per frame; at multiplier 4
		// it grows by 3.84.
		distance += speedFactor * 4 * multiplier;

		// Going from 0.24 to 0.4 takes about 43,000 frames.
		if (speedFactor < 0.4f) speedFactor += 0.0000037f;

		// A fall overrides all other movement. The sprite drops 5% of the screen height per frame
		// until its top passes the bottom edge.
		if (fallen) {
			topLeft.y += Screen.height * 5 / 100;
			if (topLeft.y - owner.getFrameHeight() >= Screen.height) {
				AdResult.pause(2000);
				shieldActive = false;
				shieldTimer = 0;
				GameScreen.instance.endGame();
			}
		} else if (owner.state == 0) {
			// A dodge does not stop at a lane. It keeps moving until x passes 29% or 71% of the
			// width, then stops or bounces there.
			if (dodging) {
				topLeft.x += bottomRight.x;

				// With the shield up, a dodge uses up the shield and stops after this one step.
				if (shieldActive) {
					shieldActive = false;
					dodging = false;
					shieldTimer = 0;
				} else if (topLeft.x < Screen.width * 29 / 100) {
					// Past the edge, the outcome depends on the track and the spawner: no middle
					// node means a fall, an earlier bounce ends the run, and otherwise the player
					// staggers and is pushed back to 33%.
					SceneNode handler = Track.rig.getNode(1);
					if (!handler.active) {
						die();
					} else if (GameScreen.instance.spawner.hasJumped) {
						endRun();
					} else {
						owner.play(3, false, 1);
						topLeft.x = Screen.width * 33 / 100;
						GameScreen.instance.shake(500, 2.0f);
						GameScreen.instance.spawner.onJump();
						dodging = false;
					}
				} else if (topLeft.x > Screen.width * 71 / 100) {
					SceneNode handler = Track.rig.getNode(1);
					if (!handler.active) {
						die();
					} else if (GameScreen.instance.spawner.hasJumped) {
						endRun();
					} else {
						owner.play(3, false, 1);
						topLeft.x = Screen.width * 66 / 100;
						GameScreen.instance.shake(500, 2.0f);
						GameScreen.instance.spawner.onJump();
						dodging = false;
					}
				}
			} else {
				// A steady run applies the steering velocity.
				clampPosition();
			}
			checkFallConditions();
		} else if (owner.state == 2) {
			airTime++;
			if (airTime >= 24) stagger();
			clampPosition();
			checkFallConditions();
		} else if (owner.state == 1) {
			topLeft.y += bottomRight.y;
			bottomRight.y += gravity;

			// On landing, the fall and near-miss checks run before the sprite snaps to the ground,
			// so a bad landing drops instead of running on.
			if (topLeft.y >= groundY) {
				checkFallConditions();
				if (nearMiss) die();
				
				if (!fallen) {
					topLeft.y = groundY;
					owner.play(0, false, -1);

					if (queuedSlide) {
						queuedSlide = false;
						slide();
					}
				}
			}

			clampPosition();

			SceneNode leftNode = Track.rig.getNode(2);
			float posZ = SceneModel.forwardOf(leftNode.transform);
			float posX = SceneModel.sideOf(leftNode.transform);
			if ((heading[2] != 0 && Math.abs(posZ) < 1.8f) || (heading[0] != 0 && Math.abs(posX) < 1.8f)) {
				nearMiss = true;
			}
		}

		owner.update();
	}

	/**
	 * Applies bottomRight.x. With track node 1 active, a move outside 31% to 71% of the width is
	 * undone. Without it, leaving 20% to 80% is a fall.
	 */
	private void clampPosition() {
		topLeft.x += bottomRight.x;
		SceneNode middleNode = Track.rig.getNode(1);
		if (!middleNode.active) {
			if (topLeft.x < Screen.width * 20 / 100 || topLeft.x > Screen.width * 80 / 100) {
				die();
			}
		} else if (topLeft.x < Screen.width * 31 / 100 || topLeft.x > Screen.width * 71 / 100) {
			topLeft.x -= bottomRight.x;
		}
	}

	/**
	 * Three tests each call die(): node 2 within 1.8 units along the heading; node 0 at least 1.5
	 * away with layer 0 or 5; or node 1 whose layer and side, or whose distance, is bad for the
	 * player.
	 */
	private void checkFallConditions() {
		SceneNode checkNode = Track.rig.getNode(2);
		float len = SceneModel.forwardOf(checkNode.transform);
		float wid = SceneModel.sideOf(checkNode.transform);

		if ((heading[2] != 0 && Math.abs(len) < 1.8f) || (heading[0] != 0 && Math.abs(wid) < 1.8f)) {
			die();
		}

		SceneNode extremeNode = Track.rig.getNode(0);
		// One component of heading is zero, so this sum is just the distance along the direction
		// of travel.
		float extremeDist = Math.abs(SceneModel.forwardOf(extremeNode.transform) * heading[2]) + Math.abs(SceneModel.sideOf(extremeNode.transform) * heading[0]);

		if (extremeDist >= 1.5f) {
			if (extremeNode.layer == 0 || extremeNode.layer == 5) {
				die();
			}
		} else {
			SceneNode positionNode = Track.rig.getNode(1);
			// Layer 7 is deadly only when x is right of 45% of the width, and layer 8 only when
			// left of 55%.
			if (positionNode.layer == 0 || 
				positionNode.layer == 7 && topLeft.x > Screen.width * 45 / 100 || 
				positionNode.layer == 8 && topLeft.x < Screen.width * 55 / 100) {
				die();
				return;
			}

			if (positionNode.layer == 5) {
				float dst = Math.abs(SceneModel.forwardOf(positionNode.transform) * heading[2]) + Math.abs(SceneModel.sideOf(positionNode.transform) * heading[0]);
				if (dst < 2.5f) {
					die();
				}
			}
		}
	}

	/**
	 * The same tests as checkFallConditions, but it returns false instead of calling die(). The
	 * two must be changed together.
	 */
	final boolean canContinue() {
		SceneNode centerNode = Track.rig.getNode(2);
		float axV = SceneModel.forwardOf(centerNode.transform);
		float axH = SceneModel.sideOf(centerNode.transform);

		if (heading[2] != 0 && Math.abs(axV) < 1.8f || heading[0] != 0 && Math.abs(axH) < 1.8f) {
			return false;
		}

		SceneNode furthestNode = Track.rig.getNode(0);
		float furthestDist = Math.abs(SceneModel.forwardOf(furthestNode.transform) * heading[2]) + Math.abs(SceneModel.sideOf(furthestNode.transform) * heading[0]);
		if (furthestDist >= 1.5f) {
			if (furthestNode.layer == 0 || furthestNode.layer == 5) {
				return false;
			}
		} else {
			SceneNode mainNode = Track.rig.getNode(1);
			if (mainNode.layer == 0 || mainNode.layer == 7 && topLeft.x > Screen.width * 45 / 100 || mainNode.layer == 8 && topLeft.x < Screen.width * 55 / 100) {
				return false;
			}

			if (mainNode.layer == 5) {
				float chk = Math.abs(SceneModel.forwardOf(mainNode.transform) * heading[2]) + Math.abs(SceneModel.sideOf(mainNode.transform) * heading[0]);
				if (chk < 2.5f) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Ends a slide; it differs from land() only in the camera argument.
	 */
	private void stagger() {
		airTime = 0;
		owner.play(0, false, -1);
		GameScreen.instance.moveCamera(SceneModel.vec3(0, 3, 0), 2);
		topLeft.y = groundY;
	}

	final void land() {
		airTime = 0;
		owner.play(0, false, -1);
		GameScreen.instance.moveCamera(SceneModel.vec3(0, 3, 0), 1);
		topLeft.y = groundY;
	}

	/**
	 * The shadow stays on the ground line, so it shows during a jump but not during a slide or a
	 * fall.
	 */
	public final void render(Graphics gfx) {
		if (!gameOver) {
			if (blinkTimer > 0) {
				if (blinkTimer % 4 < 2) {
					if (airTime <= 0 && topLeft.y <= groundY) {
						ImageSprite.draw(gfx, shadowSprite, topLeft.x - shadowSprite.getWidth() / 2, groundY + owner.getFrameHeight() / 2 - shadowSprite.getHeight() - shadowOffset);
					}
					ImageSprite.draw(gfx, owner.frames[owner.state][owner.frame], topLeft.x - owner.getFrameWidth() / 2, topLeft.y - owner.getFrameHeight() / 2);
				}
			} else {
				if (airTime <= 0 && topLeft.y <= groundY) {
					ImageSprite.draw(gfx, shadowSprite, topLeft.x - shadowSprite.getWidth() / 2, groundY + owner.getFrameHeight() / 2 - shadowSprite.getHeight() - shadowOffset);
				}
				ImageSprite.draw(gfx, owner.frames[owner.state][owner.frame], topLeft.x - owner.getFrameWidth() / 2, topLeft.y - owner.getFrameHeight() / 2);
			}
			
			// The glow is steady until the last 70 frames, then skips every third frame to
			// flicker. With a duration of 300, flicker starts after frame 230.
			if (shieldActive && (shieldTimer % 3 != 0 || shieldTimer <= shieldDuration - 70)) {
				ImageSprite.draw(gfx, glowSprite, topLeft.x - (int) (owner.getFrameWidth() * 0.5f), topLeft.y - owner.getFrameHeight() / 2);
			}
		}
	}

	/**
	 * An argument of 3 returns the animation to the run row; any other value does nothing.
	 */
	public final void onAction(int animPhase) {
		if (animPhase == 3) owner.play(0, false, -1);
	}

	/**
	 * A turn node already marked visible counts as used. With no usable node within 6 units along
	 * the heading, the input becomes a left dodge, refused while jumping or sliding.
	 */
	final void turnLeft() {
		if (fallen || nearMiss) return;

		SceneNode foundNode = Track.findNearest();

		if (foundNode != null && foundNode.visible) {
			foundNode = null;
		}

		float depthDelta = 0.0f;
		float widthDelta = 0.0f;
		if (foundNode != null) {
			depthDelta = Math.abs(SceneModel.forwardOf(foundNode.transform));
			widthDelta = Math.abs(SceneModel.sideOf(foundNode.transform));
		}

		if (foundNode == null || 
			(heading[2] != 0 && depthDelta > 6.0f) || 
			(heading[0] != 0 && widthDelta > 6.0f)) {
			if (owner.state == 2 || owner.state == 1) return;
			bottomRight.x = -moveStep;
			dodging = true;
			return;
		}

		// A node on layer 3 or 11 starts a fall, but the turn still goes ahead.
		if (foundNode.layer == 3 || foundNode.layer == 11) die();
		foundNode.visible = true;

		headingAngle -= 90;
		headingAngle = Appearance.normalizeAngle(headingAngle);
		float angleRad = Appearance.sine(headingAngle);
		float[] newDir = SceneModel.vec3(angleRad, 0, -Appearance.cosine(headingAngle));

		// The old heading is passed to turn() before it is replaced.
		GameScreen.instance.turn(-90, 3, heading, foundNode);
		heading = newDir;

		// When the world asks for a flip, each of the 7 rig nodes is moved to the mirror of its
		// offset and turned 180 degrees, and the track direction and world angle flip to match.
		if (GameScreen.world.needsFlip) {
			GameScreen.world.needsFlip = false;
			for (int j = 0; j < 7; j++) {
				SceneNode trackNode = Track.rig.nodes[j];
				float offsetX = Math.abs(SceneModel.sideOf(trackNode.transform));
				float offsetZ = Math.abs(SceneModel.forwardOf(trackNode.transform));

				SceneModel.translate(trackNode.transform, -2.0f * offsetX * Track.direction[0], 0, -2.0f * offsetZ * Track.direction[2]);
				SceneModel.rotate(trackNode.transform, 0, 180, 0);
			}
			Track.direction[0] = -Track.direction[0];
			Track.direction[2] = -Track.direction[2];

			GameScreen.world.angle += 180;
			GameScreen.world.angle = Appearance.normalizeAngle(GameScreen.world.angle);
		}

		if (!fallen) GameScreen.world.refresh();
	}

	/**
	 * Mirrors turnLeft, with layers 2 and 10 starting a fall. It clears needsFlip without
	 * mirroring the rig.
	 */
	final void turnRight() {
		if (fallen || nearMiss) return;

		SceneNode targetNode = Track.findNearest();

		if (targetNode != null && targetNode.visible) {
			targetNode = null;
		}

		float depthVal = 0.0f;
		float widthVal = 0.0f;
		if (targetNode != null) {
			depthVal = Math.abs(SceneModel.forwardOf(targetNode.transform));
			widthVal = Math.abs(SceneModel.sideOf(targetNode.transform));
		}

		if (targetNode == null || 
			(heading[2] != 0 && depthVal > 6.0f) || 
			(heading[0] != 0 && widthVal > 6.0f)) {
			if (owner.state == 2 || owner.state == 1) return;
			bottomRight.x = moveStep;
			dodging = true;
			return;
		}

		if (targetNode.layer == 2 || targetNode.layer == 10) die();
		targetNode.visible = true;

		headingAngle += 90;
		headingAngle = Appearance.normalizeAngle(headingAngle);
		float sideVal = Appearance.sine(headingAngle);
		float forwardVal = Appearance.cosine(headingAngle);
		float[] rotatedHeading = SceneModel.vec3(sideVal, 0, -forwardVal);

		GameScreen.instance.turn(90, 3, heading, targetNode);
		heading = rotatedHeading;

		GameScreen.world.needsFlip = false;

		if (!fallen) GameScreen.world.refresh();
	}

	/**
	 * Refused while the game is over, already jumping, dodging or fallen. From a slide the player
	 * first stands through stagger().
	 */
	final void jump() {
		if (gameOver) return;
		if (owner.state == 1) return;

		if (dodging || fallen) return;
		if (owner.state == 2) stagger();

		bottomRight.y = -7 * Screen.height / 100;
		owner.play(1, false, 1);
		
		MonsterEntity mon = GameScreen.instance.spawner;

		// An idle spawner with animations is started on a new thread.
		if (!mon.noAnimations && mon.owner.state == 0) {
			Thread spwnThr = new Thread(new LevelStartTask(mon));
			spwnThr.start();
		}

		SoundManager.playEventSound(ResponseCodes.JUMP);
	}

	/**
	 * Refused while the game is over, already sliding or dodging. Mid-jump the slide is queued for
	 * landing.
	 */
	final void slide() {
		if (gameOver) return;
		if (owner.state == 2) return;

		if (dodging) return;

		if (owner.state == 1) {
			queuedSlide = true;
			return;
		}

		owner.play(2, false, 1);
		GameScreen.instance.moveCamera(SceneModel.vec3(0, 0.5f, 0), 3);
		// The sliding sprite is placed at 55% of the screen height instead of on the ground line.
		topLeft.y = Screen.height * 55 / 100;
	}

	/**
	 * May run several times in one frame; each call schedules another delayed task.
	 */
	private void die() {
		fallen = true;
		SoundManager.playEventSound(ResponseCodes.FALL);
		deathTimer.schedule(new DelayedDeath(this), 800);
		SoundManager.pauseSound(ResponseCodes.COINS);
	}

	/**
	 * A positive val moves left. For example, val 0.5 on a 240-pixel screen sets a velocity of -24
	 * pixels per frame. It is ignored during a dodge, which owns bottomRight.x.
	 */
	public final void steer(float val) {
		if (!dodging) {
			bottomRight.x = (int) (-val * (Screen.width * 20) / 100f);
		}
	}

	/**
	 * Moves the sprite far off screen and records the time; update() then ends the game after one
	 * second.
	 */
	private void endRun() {
		gameOver = true;
		topLeft.y = 9999;
		GameScreen.instance.spawner.hasJumped = false;
		GameScreen.instance.shake(500, 2.0f);
		deathStartTime = System.currentTimeMillis();
		SoundManager.pauseSound(ResponseCodes.COINS);
		SoundManager.playEventSound(ResponseCodes.CRASH);
		shieldActive = false;
		shieldTimer = 0;
	}
}
