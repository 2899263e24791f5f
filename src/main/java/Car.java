/*
 * Positions, steers, collision-tests and draws one car sprite on a road whose shape comes from
 * game.world.spawnTypes[game.world.roadRight]: 0 is straight, 1 and 2 are curves. updateSegment
 * moves the car onto one of seven fixed screen rows when segment and laneSlot match that row, and
 * picks the straight or turn image. Its horizontal position is always the sum of several offset
 * fields plus baseX, so steering, car-to-car and roadside checks each nudge their own field. draw
 * and the collision checks use the xOffset, yPos and laneState that updateSegment last set.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Car
{
  /**
   * Owner whose world field holds the shared road state that every method reads.
   */
  RetroRacer_N40_128_160 game;

  /**
   * Set to 128 and read only in checkRoadside, where width / 2 (64) stands in for half the screen.
   */
  int width;
  int xOffset;
  int yPos;
  /**
   * Each screen row in updateSegment accepts two consecutive slot values, e.g. slot 2 or 3 at
   * segment 6.
   */
  int laneSlot;
  int turnOffset;
  /**
   * turnOffset, speedOffset, steerOffset and collisionShift are all added into the car's drawn x,
   * so changing any one moves the sprite.
   */
  int speedOffset;
  int laneState;
  int steerOffset;
  int collisionShift;
  int resetCount;
  int baseX;
  int sideCount;
  boolean active;
  /**
   * When true, updateSegment shows the straight image even on a curve.
   */
  boolean hitLeft;
  boolean hitRight;
  boolean hitEdgeLeft;
  /**
   * Roadside flags from checkRoadside; while either is set, updateSegment skips stepSteering.
   */
  boolean hitEdgeRight;
  boolean wasEdgeHit;

  Image currentImage;
  Image straightImage;
  Image turnImage;

  /**
   * Only type 1 and type 2 load an image pair; any other type leaves all images null. A failed
   * load is ignored and leaves the image null.
   */
  Car(RetroRacer_N40_128_160 game, int type, int startingPos, int laneSlot)
  {
    this.game = game;
    baseX = startingPos;
    this.laneSlot = laneSlot;
    width = 128;
    active = true;

    try
    {
      if (type == 2)
      {
        if (straightImage == null)
          straightImage = Image.createImage("/opcar2/gcarstr4.png");
        if (turnImage == null)
          turnImage = Image.createImage("/opcar2/gcarleft4.png");
      }
      else if (type == 1)
      {
        if (straightImage == null)
          straightImage = Image.createImage("/opcar3/ycarstr4.png");
        if (turnImage == null)
          turnImage = Image.createImage("/opcar3/ycarleft4.png");
      }

      currentImage = straightImage;
    }
    catch (Exception e)
    {
    }
  }

  public final void updateSegment(Graphics g, int segment)
  {
    // On curves the road's curve and crashTimer feed the x offsets; on straight road they are
    // zeroed.
    if (game.world.spawnTypes[game.world.roadRight] == 0)
    {
      currentImage = straightImage;
      turnOffset = speedOffset = 0;
    }
    else
    {
      currentImage = turnImage;
      turnOffset = game.world.curve;
      speedOffset = game.world.crashTimer;
    }

    // Row table traced: segment 0 with slot -2 or -1 gives y 140 and xOffset 0; each later row is
    // 10 pixels higher with a larger xOffset, up to segment 80 with slot 10 or 11 at y 80 and
    // xOffset 25. Segments between these values leave the row unchanged.
    if (segment == 0 && laneSlot >= 0 - 2 && laneSlot < 0)
    {
      xOffset = 0;
      yPos = 140;
      laneState = 0;

      if (game.world.spawnTypes[game.world.roadRight] != 0 && !hitLeft)
        currentImage = turnImage;
      else
        currentImage = straightImage;

      checkRoadside(g, segment);

      // Returning here means steerOffset gets only the roadside nudge of 1 this call, not a
      // steering step as well.
      if (hitEdgeRight || wasEdgeHit)
        return;

      stepSteering();
    }
    else if (segment == 2 && laneSlot >= 0 && laneSlot < 2)
    {
      xOffset = 3;
      yPos = 130;
      laneState = 1;

      if (game.world.spawnTypes[game.world.roadRight] != 0 && !hitLeft)
        currentImage = turnImage;
      else
        currentImage = straightImage;

      checkRoadside(g, segment);

      if (hitEdgeRight || wasEdgeHit) 
        return;

      stepSteering();
    }
    else if (segment == 6 && laneSlot >= 2 && laneSlot < 4)
    {
      xOffset = 14;
      yPos = 120;
      laneState = 2;

      if (game.world.spawnTypes[game.world.roadRight] != 0 && !hitLeft)
        currentImage = turnImage;
      else
        currentImage = straightImage;

      checkRoadside(g, segment);

      if (hitEdgeRight || wasEdgeHit)
        return;

      stepSteering();
    }
    else if (segment == 19 && laneSlot >= 4 && laneSlot < 6)
    {
      xOffset = 17;
      yPos = 110;
      laneState = 3;

      if (game.world.spawnTypes[game.world.roadRight] != 0 && !hitLeft)
        currentImage = turnImage;
      else
        currentImage = straightImage;

      checkRoadside(g, segment);

      if (hitEdgeRight || wasEdgeHit)
        return;

      stepSteering();
    }
    else if (segment == 36 && laneSlot >= 6 && laneSlot < 8)
    {
      xOffset = 20;
      yPos = 100;
      laneState = 4;

      if (game.world.spawnTypes[game.world.roadRight] != 0 && !hitLeft)
        currentImage = turnImage;
      else
        currentImage = straightImage;

      checkRoadside(g, segment);

      if (hitEdgeRight || wasEdgeHit)
        return;

      stepSteering();
    }
    else if (segment == 64 && laneSlot >= 8 && laneSlot < 10)
    {
      xOffset = 22;
      yPos = 90;
      laneState = 5;

      if (game.world.spawnTypes[game.world.roadRight] != 0 && !hitLeft)
        currentImage = turnImage;
      else
        currentImage = straightImage;

      checkRoadside(g, segment);

      if (hitEdgeRight || wasEdgeHit)
        return;

      stepSteering();
    }
    else if (segment == 80 && laneSlot >= 10 && laneSlot < 12)
    {
      xOffset = 25;
      yPos = 80;
      laneState = 6;

      if (game.world.spawnTypes[game.world.roadRight] != 0 && !hitLeft)
        currentImage = turnImage;
      else
        currentImage = straightImage;

      checkRoadside(g, segment);

      if (hitEdgeRight || wasEdgeHit)
        return;

      stepSteering();
    }
    else if (laneSlot < 0 - 2 || laneSlot >= 12)
    {
      laneState = 0;
      steerOffset = 0;
      collisionShift = 0;
    }
  }

  /**
   * Road type 1 drifts steerOffset up by 1 per call and type 2 down by 1; on straight road it
   * eases back toward zero, e.g. 3, 2, 1, 0.
   */
  private void stepSteering()
  {
    if (game.world.spawnTypes[game.world.roadRight] == 1)
    {
      steerOffset++;
    }
    else
    {
      if (game.world.spawnTypes[game.world.roadRight] == 2)
      {
        steerOffset--;
      }
      else
      {
        if (steerOffset > 0)
          steerOffset--;
        else
          if (steerOffset < 0)
            steerOffset++;
      }
    }
  }

  /**
   * Runs only when the car's row equals world.carFrame. Its x is the same sum draw uses for road
   * type 1, tested against carX over a 30-pixel span; a hit pushes steerOffset 15 away, +15 for
   * "left" and -15 for "right".
   */
  public final void checkCarCollision(Graphics g)
  {
    if (laneState == game.world.carFrame)
    {
      if (game.world.carDirection == "left")
      {
        hitLeft = RaceCanvas.overlaps(30 + xOffset + game.world.bobOffset + turnOffset + speedOffset + steerOffset + collisionShift + baseX, 30, game.world.carX + game.world.bobOffset, 30);
        
        if (hitLeft)
          steerOffset += 15;
      }
      else
        if (game.world.carDirection == "right")
        {
          hitLeft = RaceCanvas.overlaps(30 + xOffset + game.world.bobOffset + turnOffset + speedOffset + steerOffset + collisionShift + baseX, 30, game.world.carX + game.world.bobOffset, 30);
          
          if (hitLeft)
            steerOffset -= 15;
        }
    }
  }

  /**
   * Each road type rebuilds the same x that draw uses for it, then probes two spots against a band
   * at the screen centre. A hit on the first adds 1 to world.direction and 15 to collisionShift;
   * otherwise a hit on the second subtracts them. Unknown road types keep the flags from the
   * previous call.
   */
  public final void checkLaneCollision(Graphics g)
  {
    switch (game.world.spawnTypes[game.world.roadRight])
    {
    case 0:
      // The probe sits at draw's x; the second probe at offset 50 is 20 pixels further right.
      hitRight = RaceCanvas.overlaps(30 + xOffset + game.world.bobOffset + steerOffset + collisionShift + baseX, 20, game.world.screenWidth / 2, game.world.carWidth / 2);

      if (!hitRight)
        hitRight = false;

      if (!hitRight)
      {
        hitEdgeLeft = RaceCanvas.overlaps(50 + xOffset + game.world.bobOffset + steerOffset + collisionShift + baseX, 20, game.world.screenWidth / 2 - game.world.carWidth / 2, game.world.carWidth / 2);

        if (!hitEdgeLeft)
          ;
      }
      else
        hitEdgeLeft = false;

      break;
    case 1:
      hitRight = RaceCanvas.overlaps(30 + xOffset + game.world.bobOffset + turnOffset + speedOffset + steerOffset + collisionShift + baseX, 20, game.world.screenWidth / 2, game.world.carWidth / 2);

      if (!hitRight)
        hitRight = false;

      if (!hitRight)
      {
        hitEdgeLeft = RaceCanvas.overlaps(50 + xOffset + game.world.bobOffset + turnOffset + speedOffset + steerOffset + collisionShift + baseX, 20, game.world.screenWidth / 2 - game.world.carWidth / 2, game.world.carWidth / 2);

        if (!hitEdgeLeft)
          ;
      }
      else
        hitEdgeLeft = false;

      break;
    case 2:
      // For road type 2 the image is anchored by its right edge at offset 64 and turnOffset is
      // subtracted; the second probe at 44 is 20 pixels to the left.
      hitRight = RaceCanvas.overlaps(-currentImage.getWidth() + 64 + xOffset + game.world.bobOffset - turnOffset + speedOffset + steerOffset + collisionShift + baseX, 20, game.world.screenWidth / 2, game.world.carWidth / 2);

      if (!hitRight)
        hitRight = false;

      if (!hitRight)
      {
        hitEdgeLeft = RaceCanvas.overlaps(-currentImage.getWidth() + 44 + xOffset + game.world.bobOffset - turnOffset + speedOffset + steerOffset + collisionShift + baseX, 20, game.world.screenWidth / 2 - game.world.carWidth / 2, game.world.carWidth / 2);

        if (!hitEdgeLeft)
          ;
      }
      else
        hitEdgeLeft = false;

      break;
    default:
      break;
    }

    if (hitRight)
    {
      game.world.direction += 1;
      collisionShift += 15;
    }
    else
    {
      if (hitEdgeLeft)
      {
        game.world.direction -= 1;
        collisionShift -= 15;
      }
    }
  }

  // Keeps the car off the left and right roadside areas
  private void checkRoadside(Graphics g, int segment)
  {

    // Tests are skipped when controls are disabled, but the flags keep their values, so the nudge
    // below still applies each call. Example with roadWidth 100, bobOffset 0, segment 0: the left
    // region spans x -30 to 42, so the 20-wide car box counts as inside when its x is from -30 to
    // 22.
    if (game.world.controlsEnabled)
    {
      // hitEdgeRight tests the region starting at x -30 on the left side, and is left unchanged
      // while wasEdgeHit is set.
      if (!wasEdgeHit)
        hitEdgeRight = overlaps(-30, 60,
                          30 + xOffset + game.world.bobOffset + turnOffset + speedOffset + steerOffset + collisionShift + baseX, 
                          yPos - 8,
                          width / 2 - game.world.roadWidth / 2 + game.world.bobOffset + 58 - segment, 58,
                          20, 
                          20);

      if (!hitEdgeRight)
        wasEdgeHit = overlaps(game.world.screenWidth / 2 + game.world.roadWidth / 2 + game.world.bobOffset - 88 + segment, 60,
                        30 + xOffset + game.world.bobOffset + turnOffset + speedOffset + steerOffset + collisionShift + baseX,
                        yPos - 8, 146 - (width / 2 +  game.world.roadWidth / 2 + game.world.bobOffset - 88 + segment),
                        58,
                        20,
                        20);
    }

    // Being inside the left region pushes the car right by 1 per call; the right region pushes it
    // left by 1.
    if (hitEdgeRight) {
      steerOffset++;
    } else {
      if (wasEdgeHit) {
        steerOffset--;
      }
    }
  }

  /**
   * Anchor 36 is Graphics.BOTTOM | Graphics.LEFT, so yPos is the car's bottom edge. Road type 1
   * draws through DirectGraphics with 8192, its FLIP_HORIZONTAL flag, so the type 1 curve shows
   * the turn image mirrored.
   */
  public final void draw(Graphics g)
  {
    DirectGraphics dg = DirectUtils.getDirectGraphics(g);

    switch (game.world.spawnTypes[game.world.roadRight])
    {
    case 0:
      g.drawImage(currentImage, 30 + xOffset + game.world.bobOffset + steerOffset + collisionShift + baseX, yPos, 36);
      break;
    case 1:
      dg.drawImage(currentImage, 30 + xOffset + game.world.bobOffset + turnOffset + speedOffset + steerOffset + collisionShift + baseX, yPos, 36, 8192);
      break;
    case 2:
      g.drawImage(currentImage, -currentImage.getWidth() + 64 + xOffset + game.world.bobOffset - turnOffset + speedOffset + steerOffset + collisionShift + baseX, yPos, 36);
      break;
    default:
      break;
    }
  }

  // True when the second rectangle lies fully inside the first
  private static boolean overlaps(int x1, int y1, int x2, int y2, int w1, int h1, int w2, int h2)
  {
    // Arguments come as both x, both y, both widths, both heights. Example: first at x -30 width
    // 72, second at x 0 width 20: -30 <= 0 and 42 >= 20, so the x test passes. Touching edges
    // still count as inside.
    boolean value = false;

    if (x1 <= x2 && x1 + w1 >= x2 + w2 && y1 <= y2 && y1 + h1 >= y2 + h2)
      value = true;
    else

      value = false;

    return value;
  }

  /**
   * Loads no images: the constructor's pair is kept and currentImage returns to the straight one.
   * yPos is 0 until updateSegment matches a row.
   */
  public final void reset(int type, int startingPos, int laneSlot)
  {
    baseX = startingPos;
    this.laneSlot = laneSlot;
    width = 128;
    xOffset = yPos = turnOffset = speedOffset = laneState = steerOffset = collisionShift = resetCount = sideCount = 0;
    active = true;
    hitLeft = hitRight = hitEdgeLeft = hitEdgeRight = wasEdgeHit = false;
    currentImage = straightImage;
  }
}
