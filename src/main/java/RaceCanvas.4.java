import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This is the full-screen Nokia canvas for the race view. The road painter draws 88 one-pixel rows
 * from y = carX downward. In a curve it also moves the camera, curve offset and sway while
 * painting, so repainting without any other step still changes those fields.
 */
public final class RaceCanvas extends FullCanvas implements Runnable {
    /**
     * Supplies blueCar, greenCar and yellowCar, whose drawAtRow runs once per road row, so the
     * cars are interleaved with the road in painting order.
     */
    RetroRacer_N240_320 midlet;
    /**
     * The full value is the width of each grey row; half of it is the road's centre. The integer
     * halving drops an odd pixel, so 241 / 2 is 120.
     */
    int screenWidth;
    /**
     * Selects the side-strip colour pair. Only 1, 2 and 3 have a pair; any other value leaves the
     * strips in their row's grey, so they match the row.
     */
    int level;
    /**
     * Set to 14 minus rivalSpawnTimer when the curve offset reaches zero. Half of it, rounded
     * down, is how far baseOffsetX may move from zero before the sway turns.
     */
    int maxSway;
    /**
     * 0 paints the straight road; 1 and 2 paint a curve with lane applied in opposite directions.
     * Any other value paints only grey rows and cars, with no strips, markings, scene or camera
     * drift, though the halving and sway steps still run.
     */
    int phase2;
    /**
     * The curve offset for curve rows. The paint halves it on the triangular rows 0, 1, 3, 6, 10
     * and onward, so rows further down the screen get a smaller share and the upper rows shift the
     * most.
     */
    int lane;
    /**
     * Used as a vertical coordinate: row i of the road is drawn at y = carX + i, for i from 0 to
     * 87.
     */
    int carX;
    /**
     * The road width at row 0. Below that row the left edge moves left by i + i/20 and the right
     * edge moves right by about i, so the road grows about two pixels per row.
     */
    int roadWidth;
    /**
     * A horizontal shift added to every strip and marking. In a curve with phase2 1 or 2 the paint
     * moves it by 7 each time unless crashed, and the shown code puts no limit on it.
     */
    int cameraX2;
    /**
     * An extra horizontal shift used only in curve rows, alongside lane; the straight branch
     * ignores both. It moves by 1 on triangular rows once braking is set.
     */
    int baseOffsetX;
    /**
     * The count of triangular rows reached while the offset was still being halved: 1 for row 0,
     * up to 13 for row 78, the last triangular row the 88-row loop reaches.
     */
    int rivalSpawnTimer;
    /**
     * The shading phase, expected to be 1 to 5. Each step moves the 140 grey one zone toward row
     * 0, wrapping from the top zone to the bottom one. Other values skip the grey row and leave
     * the strips in the last colour set, which after a marked row is white.
     */
    int bounceCounter;
    /**
     * Chooses which of the two interleaved band sets carries the white markings. Toggling it swaps
     * marked and unmarked bands, shifting the markings by one band.
     */
    boolean blink;
    /**
     * Once set, the halving of lane and the updates to rivalSpawnTimer stop, and baseOffsetX steps
     * instead. This paint sets it only when lane is zero and never clears it.
     */
    boolean braking;
    /**
     * Latches the direction of the sway: while it is false baseOffsetX counts down, and once it is
     * set baseOffsetX counts up on every later triangular row. This paint never clears it.
     */
    boolean nitroActive;
    /**
     * Stops only the 7-pixel camera drift on row 0; halving, sway and all drawing go on.
     */
    boolean crashed;
    Image sheetImage;
    Image backdropImage;

    /* Paints the road row by row: kerb strips, lane markings and the cars on each row; on a curve it also moves the camera and the sway. */
    public final void paintRoad(Graphics graphics)
    {
      // Rows run from 0 at y = carX to 87. The straight branch sets no fields itself. The curve
      // branch changes cameraX2, lane, rivalSpawnTimer, braking, maxSway, baseOffsetX and
      // nitroActive inside the loop, so rows drawn later in the same paint use the new values.
      int i = 0;
      // Only phase2 0 is the straight road; every other value takes the curve branch, whether it
      // is 1 or 2 or not.
      if (this.phase2 == 0)
        for (i = 0; i < 88; i++) {
          // With blink clear, rows inside the bands (the else branch) carry the markings; with
          // blink set, rows outside the bands do. The four row branches in each loop are the same
          // drawing code with these roles swapped.
          if (!this.blink)
          {
            // This is true for rows outside the bands [n(n+1), (n+1)^2 - 1], n = 0 to 8. Bands and
            // the gaps between them widen by one row per step down the screen: band 3 is rows 12
            // to 15 and the gap after it is rows 16 to 19. With blink clear, these gap rows stay
            // unmarked.
            if ((i != 0) && ((i < 2) || (i > 3)) && ((i < 6) || (i > 8)) && ((i < 12) || (i > 15)) && ((i < 20) || (i > 24)) && ((i < 30) || (i > 35)) && ((i < 42) || (i > 48)) && ((i < 56) || (i > 63)) && ((i < 72) || (i > 80)))
            {
              // drawRect with height 1 outlines two pixel rows, y and y + 1, so painting only even
              // rows still covers the odd row under each. A width w likewise covers w + 1 columns.
              if (i % 2 == 0)
              {
                // The row cases pair two bands into one shading zone. Zones start at (2k)^2, that
                // is rows 0, 4, 16, 36 and 64, and each zone takes its grey from bounceCounter.
                // Only even rows reach this switch.
                switch (i)
                {
                case 1:
                  switch (this.bounceCounter)
                  {
                  case 1:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 3:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 5:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 4:
                case 5:
                case 9:
                case 10:
                case 11:
                  // The zone of rows 4 to 15 uses greys 135, 130, 125, 120, 140 for bounceCounter
                  // 1 to 5, one step ahead of the top zone.
                  switch (this.bounceCounter)
                  {
                  case 1:
                    // The grey covers the whole row first. The level colour set next is for the
                    // strips drawn over it after the switch, so the grey shows only between the
                    // strips.
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    // In every zone and branch, greys 140, 130 and 120 take the first colour of
                    // the level's pair and 135 and 125 take the second. Levels other than 1 to 3
                    // keep the grey.
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 2:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 4:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 16:
                case 17:
                case 18:
                case 19:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                  // The zone of rows 16 to 35 uses greys 130, 125, 120, 140, 135, two steps ahead
                  // of the top zone.
                  switch (this.bounceCounter)
                  {
                  case 1:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 3:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  }
                  break;
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                  // The zone of rows 36 to 63 uses greys 125, 120, 140, 135, 130 for bounceCounter
                  // 1 to 5.
                  switch (this.bounceCounter)
                  {
                  case 1:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 2:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 5:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                case 71:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                  // The zone of rows 64 to 87 uses greys 120, 140, 135, 130, 125. For any
                  // bounceCounter from 1 to 5, the five zones hold five different greys.
                  switch (this.bounceCounter)
                  {
                  case 1:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 4:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  }
                  break;
                }
                // The left strip runs from x 0 to the road's left edge. With screenWidth 240,
                // roadWidth 40, cameraX2 0 and i 40, its width is 120 - 40 - 20 - 2 - 1 = 57. A
                // negative width draws nothing, so a large negative cameraX2 removes the strip.
                graphics.drawRect(0, this.carX + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.cameraX2 - i / 20 - 1, 1);
                // Unmarked rows start the right strip 2*i/25 - 1 columns left of marked rows, over
                // the place of the right marking: 179 instead of 181 in the example. roadWidth and
                // cameraX2 cancel in x + width, so the end depends only on screenWidth and i. Here
                // it is 242, past the screen edge.
                graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 + this.cameraX2 + 2 - 2 * i / 25, this.carX + i, this.screenWidth / 2 - 9 * i / 10 - this.roadWidth / 2 - this.cameraX2 - 1, 1);
              }
            }
            else
            {
              // Marked rows: even ones get grey and strips like any row, and then every marked
              // row, odd or even, gets three white markings after this block.
              if (i % 2 == 0)
              {
                // The same zone pairing applies to the band rows, so a zone's grey does not depend
                // on whether the row is marked.
                switch (i)
                {
                case 0:
                case 2:
                case 3:
                  // The top zone, rows 0 to 3, uses greys 140, 135, 130, 125, 120 for
                  // bounceCounter 1 to 5.
                  switch (this.bounceCounter)
                  {
                  case 1:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 3:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 5:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 6:
                case 7:
                case 8:
                case 12:
                case 13:
                case 14:
                case 15:
                  // Bands 2 and 3 (rows 6 to 8 and 12 to 15) lie in the zone of rows 4 to 15 and
                  // use its greys.
                  switch (this.bounceCounter)
                  {
                  case 1:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 2:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 4:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                  // Bands 4 and 5 (rows 20 to 24 and 30 to 35) use the greys of the zone of rows
                  // 16 to 35.
                  switch (this.bounceCounter)
                  {
                  case 1:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 3:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  }
                  break;
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                case 61:
                case 62:
                case 63:
                  // Bands 6 and 7 (rows 42 to 48 and 56 to 63) use the greys of the zone of rows
                  // 36 to 63.
                  switch (this.bounceCounter)
                  {
                  case 1:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 2:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 5:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 72:
                case 73:
                case 74:
                case 75:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                  // Band 8 (rows 72 to 80) is the only band in the bottom zone.
                  switch (this.bounceCounter)
                  {
                  case 1:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 4:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  }
                  break;
                }
                // This is the same left strip as on unmarked rows. Its width equals the x of the
                // left marking below, so the marking starts on the strip's last column.
                graphics.drawRect(0, this.carX + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.cameraX2 - i / 20 - 1, 1);
                // Marked rows start the right strip at the road edge plus 1: 120 + 20 + 0 + 40 + 1
                // = 181 in the example. Its end, screenWidth + i - 9*i/10 (244 here), again
                // ignores roadWidth and cameraX2.
                graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 + this.cameraX2 + i + 1, this.carX + i, this.screenWidth / 2 - 9 * i / 10 - this.roadWidth / 2 - this.cameraX2 - 1, 1);
              }
              // Markings go on every marked row, odd ones too, and after the strips so they lie on
              // top. The colour then stays white until the next grey is set.
              graphics.setColor(255, 255, 255);
              // 21*i/20 equals i + i/20 for i >= 0, for example 42 at i = 40. So this x matches
              // the left strip's width, 57 in the example, and the marking starts on the strip's
              // last column. Width i/50 + 2 covers 3 columns before row 50 and 4 from row 50 on.
              graphics.drawRect(this.screenWidth / 2 - this.roadWidth / 2 + this.cameraX2 - 21 * i / 20 - 1, this.carX + i, i / 50 + 2, 1);
              // For the centre marking the whole sum is halved, giving about screenWidth/2 +
              // cameraX2 - 3*i/40. That is (240 - 6 - 1)/2 = 116 at i = 40 and 119 at row 0. The
              // marking covers 2 columns, 3 from row 50.
              graphics.drawRect((this.screenWidth + 2 * this.cameraX2 - 3 * i / 20 - 1) / 2, this.carX + i, i / 50 + 1, 1);
              // The right marking sits at the right edge pulled in by i/10: 120 + 40 + 20 - 4 =
              // 176 at i = 40. It covers columns 176 to 178, two columns before the marked right
              // strip at 181.
              graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 + this.cameraX2 - i / 10, this.carX + i, i / 50 + 2, 1);
            }
          }
          else if ((i != 0) && ((i < 2) || (i > 3)) && ((i < 6) || (i > 8)) && ((i < 12) || (i > 15)) && ((i < 20) || (i > 24)) && ((i < 30) || (i > 35)) && ((i < 42) || (i > 48)) && ((i < 56) || (i > 63)) && ((i < 72) || (i > 80)))
          {
            // With blink set, rows outside the bands are the marked ones. Even rows first get grey
            // and strips exactly as in the unmarked case.
            if (i % 2 == 0)
            {
              // These are the same five zones as in the unblinked branches, so toggling blink
              // never changes a row's grey.
              switch (i)
              {
              case 1:
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 3:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 5:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 4:
              case 5:
              case 9:
              case 10:
              case 11:
                // The zone of rows 4 to 15; at bounceCounter 5 it holds the lightest grey, 140.
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 2:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 4:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 16:
              case 17:
              case 18:
              case 19:
              case 25:
              case 26:
              case 27:
              case 28:
              case 29:
                // The zone of rows 16 to 35; at bounceCounter 4 it holds the lightest grey, 140.
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 3:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                }
                break;
              case 36:
              case 37:
              case 38:
              case 39:
              case 40:
              case 41:
              case 49:
              case 50:
              case 51:
              case 52:
              case 53:
              case 54:
              case 55:
                // The zone of rows 36 to 63; at bounceCounter 3 it holds 140.
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 2:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 5:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 64:
              case 65:
              case 66:
              case 67:
              case 68:
              case 69:
              case 70:
              case 71:
              case 81:
              case 82:
              case 83:
              case 84:
              case 85:
              case 86:
              case 87:
              case 88:
                // The bottom zone; at bounceCounter 2 it holds 140, the step where the lightest
                // grey wraps from the top zone.
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 4:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                }
                break;
              }
              // The left strip formula is the same in every straight row, marked or not.
              graphics.drawRect(0, this.carX + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.cameraX2 - i / 20 - 1, 1);
              // This is the marked-row right strip start from the unblinked marked rows, so the
              // marking geometry does not depend on blink.
              graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 + this.cameraX2 + i + 1, this.carX + i, this.screenWidth / 2 - 9 * i / 10 - this.roadWidth / 2 - this.cameraX2 - 1, 1);
            }
            // This sits outside the even-row test, so odd marked rows also get markings, drawn
            // over the second pixel row of the outline from the even row above.
            graphics.setColor(255, 255, 255);
            // The left marking again starts on the left strip's last column.
            graphics.drawRect(this.screenWidth / 2 - this.roadWidth / 2 + this.cameraX2 - 21 * i / 20 - 1, this.carX + i, i / 50 + 2, 1);
            // The centre marking uses the same formula and rounding as in the unblinked marked
            // rows.
            graphics.drawRect((this.screenWidth + 2 * this.cameraX2 - 3 * i / 20 - 1) / 2, this.carX + i, i / 50 + 1, 1);
            graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 + this.cameraX2 - i / 10, this.carX + i, i / 50 + 2, 1);
          }
          else if (i % 2 == 0)
          {
            // With blink set, band rows are the unmarked ones; even rows get grey and strips only.
            switch (i)
            {
            case 0:
            case 2:
            case 3:
              // The top zone, rows 0 to 3: its grey is 140 at bounceCounter 1 and 120 at 5.
              switch (this.bounceCounter)
              {
              case 1:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 2:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 3:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 4:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 5:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              }
              break;
            case 6:
            case 7:
            case 8:
            case 12:
            case 13:
            case 14:
            case 15:
              // Bands 2 and 3, in the zone of rows 4 to 15.
              switch (this.bounceCounter)
              {
              case 1:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 2:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 3:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 4:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 5:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              }
              break;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
              // Bands 4 and 5, in the zone of rows 16 to 35.
              switch (this.bounceCounter)
              {
              case 1:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 2:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 3:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 4:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 5:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              }
              break;
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
              // Bands 6 and 7, in the zone of rows 36 to 63.
              switch (this.bounceCounter)
              {
              case 1:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 2:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 3:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 4:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 5:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              }
              break;
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
              // Band 8, in the bottom zone.
              switch (this.bounceCounter)
              {
              case 1:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 2:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 3:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 4:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 5:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              }
              break;
            }
            graphics.drawRect(0, this.carX + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.cameraX2 - i / 20 - 1, 1);
            // The unmarked-row right strip start, as in the unblinked unmarked rows, so the right
            // strip covers the marking's place whenever a row is unmarked.
            graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 + this.cameraX2 + 2 - 2 * i / 25, this.carX + i, this.screenWidth / 2 - 9 * i / 10 - this.roadWidth / 2 - this.cameraX2 - 1, 1);
          }
          // Each car is drawn right after its row, so road rows drawn in later iterations can
          // paint over anything a car puts lower on the screen, while the car covers rows already
          // drawn. Of the three, yellowCar is drawn last.
          this.midlet.blueCar.drawAtRow(graphics, i);
          this.midlet.greenCar.drawAtRow(graphics, i);
          this.midlet.yellowCar.drawAtRow(graphics, i);
        }
      else
      {
        // The curve loop uses the same rows, bands, zones and blink roles as the straight road.
        // Strips and markings also add the curve offset and baseOffsetX, and the state updates at
        // the end of each row apply to the rows after it.
        for (i = 0; i < 88; i++) {
          if (!this.blink)
          {
            // Rows outside the bands, which stay unmarked while blink is clear.
            if ((i != 0) && ((i < 2) || (i > 3)) && ((i < 6) || (i > 8)) && ((i < 12) || (i > 15)) && ((i < 20) || (i > 24)) && ((i < 30) || (i > 35)) && ((i < 42) || (i > 48)) && ((i < 56) || (i > 63)) && ((i < 72) || (i > 80)))
            {
              if (i % 2 == 0)
              {
                switch (i)
                {
                case 1:
                  switch (this.bounceCounter)
                  {
                  case 1:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 3:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 5:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 4:
                case 5:
                case 9:
                case 10:
                case 11:
                  // The zone of rows 4 to 15, with the same greys as on the straight road.
                  switch (this.bounceCounter)
                  {
                  case 1:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 2:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 4:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 16:
                case 17:
                case 18:
                case 19:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                  // The zone of rows 16 to 35, with the same greys as on the straight road.
                  switch (this.bounceCounter)
                  {
                  case 1:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 3:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  }
                  break;
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                  // The zone of rows 36 to 63, with the same greys as on the straight road.
                  switch (this.bounceCounter)
                  {
                  case 1:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 2:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 5:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                case 71:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                  // The zone of rows 64 to 87, with the same greys as on the straight road.
                  switch (this.bounceCounter)
                  {
                  case 1:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 4:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  }
                  break;
                }
                // Strips are drawn only for phase2 1 and 2; any other value leaves this row with
                // just its grey.
                if (this.phase2 == 1) {
                  // This is the straight-road left strip plus lane and baseOffsetX. Lane 25 widens
                  // it from 57 to 82 at i = 40 with the example values.
                  graphics.drawRect(0, this.carX + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.lane + this.baseOffsetX + this.cameraX2 - i / 20 - 1, 1);
                  // In the curved right strip, lane, baseOffsetX, cameraX2 and 97*i/100 cancel
                  // between x and width, so the strip always ends at twice screenWidth/2. With the
                  // example values it ends at 180 + 60 = 240 for lane 0 and at 205 + 35 = 240 for
                  // lane 25.
                  graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 + this.lane + this.baseOffsetX + this.cameraX2 + 97 * i / 100 + 2, this.carX + i, this.screenWidth / 2 - this.roadWidth / 2 - this.lane - this.baseOffsetX - this.cameraX2 - 97 * i / 100 - 2, 1);
                } else if (this.phase2 == 2) {
                  // phase2 2 subtracts lane where phase2 1 adds it, which mirrors the bend.
                  // baseOffsetX and cameraX2 keep their sign.
                  graphics.drawRect(0, this.carX + i, this.screenWidth / 2 - i - this.roadWidth / 2 - this.lane + this.baseOffsetX + this.cameraX2 - i / 20 - 1, 1);
                  // The same cancellation applies here, with lane in the width at the opposite
                  // sign, so the strip still ends at screenWidth.
                  graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 - this.lane + this.baseOffsetX + this.cameraX2 + 97 * i / 100 + 2, this.carX + i, this.screenWidth / 2 - this.roadWidth / 2 + this.lane - this.baseOffsetX - this.cameraX2 - 97 * i / 100 - 2, 1);
                }
              }
            }
            else if (i % 2 == 0)
            {
              // Band rows, marked while blink is clear. Unlike the straight road, the grey, strips
              // and markings all sit inside the even-row test here, and the two-row outlines still
              // cover the odd rows.
              switch (i)
              {
              case 0:
              case 2:
              case 3:
                // The top zone, rows 0 to 3, with greys running from 140 down to 120 as
                // bounceCounter goes from 1 to 5.
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 3:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 5:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 6:
              case 7:
              case 8:
              case 12:
              case 13:
              case 14:
              case 15:
                // Bands 2 and 3, in the zone of rows 4 to 15.
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 2:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 4:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 20:
              case 21:
              case 22:
              case 23:
              case 24:
              case 30:
              case 31:
              case 32:
              case 33:
              case 34:
              case 35:
                // Bands 4 and 5, in the zone of rows 16 to 35.
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 3:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                }
                break;
              case 42:
              case 43:
              case 44:
              case 45:
              case 46:
              case 47:
              case 48:
              case 56:
              case 57:
              case 58:
              case 59:
              case 60:
              case 61:
              case 62:
              case 63:
                // Bands 6 and 7, in the zone of rows 36 to 63.
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 2:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 5:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 72:
              case 73:
              case 74:
              case 75:
              case 76:
              case 77:
              case 78:
              case 79:
              case 80:
                // Band 8, in the bottom zone.
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 4:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                }
                break;
              }
              // Strips and then markings for phase2 1; values other than 1 and 2 draw neither.
              if (this.phase2 == 1) {
                graphics.drawRect(0, this.carX + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.lane + this.baseOffsetX + this.cameraX2 - i / 20 - 1, 1);
                graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 + this.lane + this.baseOffsetX + this.cameraX2 + 97 * i / 100 + 2, this.carX + i, this.screenWidth / 2 - this.roadWidth / 2 - this.lane - this.baseOffsetX - this.cameraX2 - 97 * i / 100 - 2, 1);
                // White is set after the strips so the markings lie on top, and it stays set into
                // the next row.
                graphics.setColor(255, 255, 255);
                // The left marking x equals the left strip's width, so it starts on the strip's
                // last column, at 57 + lane + baseOffsetX at i = 40 in the example.
                graphics.drawRect(this.screenWidth / 2 - i - this.roadWidth / 2 + this.lane + this.baseOffsetX + this.cameraX2 - i / 20 - 1, this.carX + i, i / 50 + 2, 1);
                // lane, baseOffsetX and cameraX2 are doubled before the halving, so they move the
                // centre marking by their full value. With lane 25 at i = 40 it is at (240 + 50 -
                // 6 - 1)/2 = 141.
                graphics.drawRect((this.screenWidth + 2 * this.lane + 2 * this.baseOffsetX + 2 * this.cameraX2 - 3 * i / 20 - 1) / 2, this.carX + i, i / 50 + 1, 1);
                // The right marking is at 176 + lane + baseOffsetX + cameraX2 at i = 40 in the
                // example. It uses i - i/10 while the right strip uses 97*i/100 + 2, so the
                // marking starts 2 columns left of the strip at row 0 and 7 columns left at row
                // 80.
                graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 + this.lane + this.baseOffsetX + this.cameraX2 - i / 10, this.carX + i, i / 50 + 2, 1);
              } else if (this.phase2 == 2) {
                // The mirror of the block above: lane is subtracted everywhere, while baseOffsetX
                // and cameraX2 are still added.
                graphics.drawRect(0, this.carX + i, this.screenWidth / 2 - i - this.roadWidth / 2 - this.lane + this.baseOffsetX + this.cameraX2 - i / 20 - 1, 1);
                graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 - this.lane + this.baseOffsetX + this.cameraX2 + 97 * i / 100 + 2, this.carX + i, this.screenWidth / 2 - this.roadWidth / 2 + this.lane - this.baseOffsetX - this.cameraX2 - 97 * i / 100 - 2, 1);
                graphics.setColor(255, 255, 255);
                graphics.drawRect(this.screenWidth / 2 - i - this.roadWidth / 2 - this.lane + this.baseOffsetX + this.cameraX2 - i / 20 - 1, this.carX + i, i / 50 + 2, 1);
                // The centre marking subtracts twice lane, mirroring the 2*lane of phase2 1.
                graphics.drawRect((this.screenWidth - 2 * this.lane + 2 * this.baseOffsetX + 2 * this.cameraX2 - 3 * i / 20 - 1) / 2, this.carX + i, i / 50 + 1, 1);
                graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 - this.lane + this.baseOffsetX + this.cameraX2 - i / 10, this.carX + i, i / 50 + 2, 1);
              }
            }
          }
          else if ((i != 0) && ((i < 2) || (i > 3)) && ((i < 6) || (i > 8)) && ((i < 12) || (i > 15)) && ((i < 20) || (i > 24)) && ((i < 30) || (i > 35)) && ((i < 42) || (i > 48)) && ((i < 56) || (i > 63)) && ((i < 72) || (i > 80)))
          {
            // With blink set, rows outside the bands are marked, again drawn only on even rows.
            if (i % 2 == 0)
            {
              switch (i)
              {
              case 1:
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 3:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 5:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 4:
              case 5:
              case 9:
              case 10:
              case 11:
                // The zone of rows 4 to 15.
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 2:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 4:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 16:
              case 17:
              case 18:
              case 19:
              case 25:
              case 26:
              case 27:
              case 28:
              case 29:
                // The zone of rows 16 to 35.
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 3:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                }
                break;
              case 36:
              case 37:
              case 38:
              case 39:
              case 40:
              case 41:
              case 49:
              case 50:
              case 51:
              case 52:
              case 53:
              case 54:
              case 55:
                // The zone of rows 36 to 63.
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 2:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 5:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 64:
              case 65:
              case 66:
              case 67:
              case 68:
              case 69:
              case 70:
              case 71:
              case 81:
              case 82:
              case 83:
              case 84:
              case 85:
              case 86:
              case 87:
              case 88:
                // The zone of rows 64 to 87.
                switch (this.bounceCounter)
                {
                case 1:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 4:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                }
                break;
              }
              // These are the same strips and markings as the unblinked marked rows, so blink
              // changes which rows carry markings, not where they go.
              if (this.phase2 == 1) {
                graphics.drawRect(0, this.carX + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.lane + this.baseOffsetX + this.cameraX2 - i / 20 - 1, 1);
                graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 + this.lane + this.baseOffsetX + this.cameraX2 + 97 * i / 100 + 2, this.carX + i, this.screenWidth / 2 - this.roadWidth / 2 - this.lane - this.baseOffsetX - this.cameraX2 - 97 * i / 100 - 2, 1);
                // White stays current into the next row, and that row's grey replaces it only if
                // bounceCounter is 1 to 5.
                graphics.setColor(255, 255, 255);
                graphics.drawRect(this.screenWidth / 2 - i - this.roadWidth / 2 + this.lane + this.baseOffsetX + this.cameraX2 - i / 20 - 1, this.carX + i, i / 50 + 2, 1);
                graphics.drawRect((this.screenWidth + 2 * this.lane + 2 * this.baseOffsetX + 2 * this.cameraX2 - 3 * i / 20 - 1) / 2, this.carX + i, i / 50 + 1, 1);
                graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 + this.lane + this.baseOffsetX + this.cameraX2 - i / 10, this.carX + i, i / 50 + 2, 1);
              } else if (this.phase2 == 2) {
                // The mirrored phase2 2 version of the marked curve row.
                graphics.drawRect(0, this.carX + i, this.screenWidth / 2 - i - this.roadWidth / 2 - this.lane + this.baseOffsetX + this.cameraX2 - i / 20 - 1, 1);
                graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 - this.lane + this.baseOffsetX + this.cameraX2 + 97 * i / 100 + 2, this.carX + i, this.screenWidth / 2 - this.roadWidth / 2 + this.lane - this.baseOffsetX - this.cameraX2 - 97 * i / 100 - 2, 1);
                graphics.setColor(255, 255, 255);
                graphics.drawRect(this.screenWidth / 2 - i - this.roadWidth / 2 - this.lane + this.baseOffsetX + this.cameraX2 - i / 20 - 1, this.carX + i, i / 50 + 2, 1);
                graphics.drawRect((this.screenWidth - 2 * this.lane + 2 * this.baseOffsetX + 2 * this.cameraX2 - 3 * i / 20 - 1) / 2, this.carX + i, i / 50 + 1, 1);
                graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 - this.lane + this.baseOffsetX + this.cameraX2 - i / 10, this.carX + i, i / 50 + 2, 1);
              }
            }
          }
          else if (i % 2 == 0)
          {
            // With blink set, band rows are unmarked and get grey and strips only.
            switch (i)
            {
            case 0:
            case 2:
            case 3:
              // The top zone, rows 0 to 3.
              switch (this.bounceCounter)
              {
              case 1:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 2:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 3:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 4:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 5:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              }
              break;
            case 6:
            case 7:
            case 8:
            case 12:
            case 13:
            case 14:
            case 15:
              // Bands 2 and 3.
              switch (this.bounceCounter)
              {
              case 1:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 2:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 3:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 4:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 5:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              }
              break;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
              // Bands 4 and 5.
              switch (this.bounceCounter)
              {
              case 1:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 2:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 3:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 4:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 5:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              }
              break;
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
              // Bands 6 and 7.
              switch (this.bounceCounter)
              {
              case 1:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 2:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 3:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 4:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 5:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              }
              break;
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
              // Band 8.
              switch (this.bounceCounter)
              {
              case 1:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 2:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 3:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 4:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 5:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.carX + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              }
              break;
            }
            // Unmarked curve rows use the same strips as marked ones, with no markings.
            if (this.phase2 == 1) {
              graphics.drawRect(0, this.carX + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.lane + this.baseOffsetX + this.cameraX2 - i / 20 - 1, 1);
              graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 + this.lane + this.baseOffsetX + this.cameraX2 + 97 * i / 100 + 2, this.carX + i, this.screenWidth / 2 - this.roadWidth / 2 - this.lane - this.baseOffsetX - this.cameraX2 - 97 * i / 100 - 2, 1);
            } else if (this.phase2 == 2) {
              // The phase2 2 mirror of the unmarked curve row.
              graphics.drawRect(0, this.carX + i, this.screenWidth / 2 - i - this.roadWidth / 2 - this.lane + this.baseOffsetX + this.cameraX2 - i / 20 - 1, 1);
              graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 - this.lane + this.baseOffsetX + this.cameraX2 + 97 * i / 100 + 2, this.carX + i, this.screenWidth / 2 - this.roadWidth / 2 + this.lane - this.baseOffsetX - this.cameraX2 - 97 * i / 100 - 2, 1);
            }
          }
          // drawScene gets the signed offset this row's strips used: lane for phase2 1 and -lane
          // for phase2 2. It runs before this row's halving, and nothing is drawn for other phase2
          // values.
          if (this.phase2 == 1) {
            drawScene(graphics, this.lane, i);
          } else if (this.phase2 == 2) {
            drawScene(graphics, -this.lane, i);
          }
          // The cars come after the scene, so on the same row they are drawn later than it, and
          // road rows drawn below can cover both.
          this.midlet.blueCar.drawAtRow(graphics, i);
          this.midlet.greenCar.drawAtRow(graphics, i);
          this.midlet.yellowCar.drawAtRow(graphics, i);
          // The camera moves once per paint, on row 0, after that row is drawn. Row 0 uses the old
          // cameraX2 and rows 1 to 87 use the moved one. Once crashed, this test skips the drift
          // entirely.
          if ((i == 0) && (!this.crashed)) {
            if (this.phase2 == 1) {
              // The camera moves 7 columns per paint: plus for phase2 1, minus for phase2 2.
              this.cameraX2 += 7;
            } else if (this.phase2 == 2) {
              this.cameraX2 -= 7;
            }
          }
          // On these rows the curve offset halves until it reaches zero; then the sway starts.
          if ((i == 0) || (i == 1) || (i == 3) || (i == 6) || (i == 10) || (i == 15) || (i == 21) || (i == 28) || (i == 36)
              || (i == 45) || (i == 55) || (i == 66) || (i == 78) || (i == 91)) {
            // These are the triangular rows n(n+1)/2. The loop reaches 13 of them, rows 0 to 78,
            // so an offset is halved at most 13 times per paint.
            if (!this.braking) {
              // Java division truncates toward zero, so a negative offset reaches 0 in as many
              // steps as a positive one. Starting from 100, row 0 draws with 100, row 1 with 50,
              // rows 2 to 3 with 25, rows 4 to 6 with 12, rows 7 to 10 with 6, rows 11 to 15 with
              // 3 and rows 16 to 21 with 1; from row 22 on the offset is 0. Any offset under 8192
              // in size reaches zero within one paint.
              this.lane /= 2;
              switch (i)
              {
              case 0:
                // On row n(n+1)/2, rivalSpawnTimer becomes n + 1, the number of halvings done so
                // far. In the example it stops at 7 on row 21, because braking is set on that same
                // row.
                this.rivalSpawnTimer = 1;
                break;
              case 1:
                this.rivalSpawnTimer = 2;
                break;
              case 3:
                this.rivalSpawnTimer = 3;
                break;
              case 6:
                this.rivalSpawnTimer = 4;
                break;
              case 10:
                this.rivalSpawnTimer = 5;
                break;
              case 15:
                this.rivalSpawnTimer = 6;
                break;
              case 21:
                this.rivalSpawnTimer = 7;
                break;
              case 28:
                this.rivalSpawnTimer = 8;
                break;
              case 36:
                this.rivalSpawnTimer = 9;
                break;
              case 45:
                this.rivalSpawnTimer = 10;
                break;
              case 55:
                this.rivalSpawnTimer = 11;
                break;
              case 66:
                this.rivalSpawnTimer = 12;
                break;
              case 78:
                this.rivalSpawnTimer = 13;
                break;
              case 91:
                this.rivalSpawnTimer = 14;
                break;
              }
            }

            // This runs on the same triangular rows. On the row where braking is first set, this
            // test has already been passed, so the first sway step comes on the next triangular
            // row. With a starting offset of 100 that leaves rows 28 to 78, six steps in this
            // paint, and each step shifts every curve row drawn after it.
            if (this.braking) {
              // The sway counts down while the size of baseOffsetX is at most maxSway/2 and the
              // latch is clear. With maxSway 7 the bound is 3, so from 0 it goes -1, -2, -3, -4
              // and turns on the next step.
              if ((Math.abs(this.baseOffsetX) <= this.maxSway / 2) && (!this.nitroActive)) {
                this.baseOffsetX -= 1;
              } else {
                // Past the bound the sway counts up. nitroActive keeps it counting up on every
                // later triangular row, even after it is back inside the bound. In the example the
                // six steps give -1, -2, -3, -4, -3, -2.
                this.baseOffsetX += 1;
                this.nitroActive = true;
              }
            }
            else if (this.lane == 0) {
              // This is reached only when lane is zero and braking is still clear. From the next
              // triangular row on, the halving stops and the sway steps instead.
              this.braking = true;
              // The bound is 14 minus the number of halvings done. If the offset hits zero on row
              // 21, the 7th triangular row, the bound is 7. If it is already zero at row 0, the
              // bound is 13. The latest possible row, 78, gives 1. So the earlier the offset
              // vanishes, the larger the sway bound.
              this.maxSway = (14 - this.rivalSpawnTimer);
            }
          }
        }
      }
    }
}
