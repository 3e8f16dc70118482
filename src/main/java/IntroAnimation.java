/*
 * Plays a frame-by-frame logo intro on a 240x320 screen. The constructor loads a logo sheet, an
 * overlay image and a MIDI player. Each drawFrame call clears to white, draws up to three pieces
 * cut from the sheet with setClip, draws the overlay on top and advances frame. Piece positions
 * live in six fields that the frames change in turn, so frames must run in order from 0: frames 6
 * and 7 add to the current positions, and later frames read values that earlier frames left. Music
 * starts at frame 0 and is closed from frame 36 on.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class IntroAnimation
{
    /**
     * Every piece is a region of this one image, picked out by a clip rectangle and a draw
     * position shifted left or up.
     */
    public Image logoImage;
    public Image backImage;
    /**
     * Screen positions of the three pieces; frames overwrite them or add to them, so the values
     * carry over from one call to the next.
     */
    public int logoX = 24;
    public int logoY = 125;
    public int secondX = 96;
    public int secondY = 130;
    public int thirdX = 160;
    public int thirdY = 124;
    public int frame;
    public boolean playing;
    public Player midiPlayer;

    public IntroAnimation()
    {
        try
        {
            logoImage = Image.createImage("/mobileLogo.png");
            backImage = Image.createImage("/back.png");
            // If an exception is thrown, midiPlayer may stay null or stay unprefetched.
            midiPlayer = Manager.createPlayer("".getClass().getResourceAsStream("/mm.mid"), "audio/midi");
            // realize followed by prefetch acquires the media resources ahead of time, so the
            // start call at frame 0 has less to do.
            midiPlayer.realize();
            midiPlayer.prefetch();
        }
        catch(IllegalStateException illegalstateexception)
        {
            illegalstateexception.printStackTrace();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        catch(MediaException mediaexception)
        {
            mediaexception.printStackTrace();
        }
    }

    public final void drawFrame(Graphics g)
    {
        try
        {
            // Music starts only on frame 0, and only if playing was set before then and the
            // player was created.
            if(frame == 0 && playing && midiPlayer != null)
                midiPlayer.start();
            g.setColor(0xffffff);
            // Covers the whole 240x320 area the intro uses, wiping out the previous frame.
            g.fillRect(0, 0, 240, 320);
            if(frame <= 5)
            {
                g.setClip(logoX, logoY, 46, 47);
                g.drawImage(logoImage, logoX, logoY, 0);
                g.setClip(secondX, secondY, 61, 28);
                // Drawing the sheet 157 pixels left of the clip shows the sheet from column 157:
                // with secondX at 96 the sheet starts at -61, and the 61-wide clip shows columns
                // 157 to 217.
                g.drawImage(logoImage, secondX - 157, secondY, 0);
                g.setClip(thirdX, thirdY, 64, 34);
                g.drawImage(logoImage, thirdX - 87, thirdY, 0);
            }
            // Each case runs once, on the frame with its number, and draws over the white
            // background.
            switch(frame)
            {
            case 11:
                logoY = 80;
                secondY = 110;
                thirdY = 150;
                secondX = 98;
                thirdX = 176;
                g.setClip(logoX, logoY, 38, 46);
                g.drawImage(logoImage, logoX - 47, logoY, 0);
                g.setClip(secondX, secondY, 46, 47);
                g.drawImage(logoImage, secondX, secondY, 0);
                g.setClip(thirdX, thirdY, 38, 46);
                g.drawImage(logoImage, thirdX - 47, thirdY, 0);
                break;

            // Frame 12 draws only the second and third pieces; the logoX of 12 that it sets is
            // still what frames 13 and 14 use, since neither of them assigns logoX.
            case 12:
                logoX = 12;
                secondX = 98;
                thirdX = 166;
                logoY = 0;
                secondY = 110;
                thirdY = 170;
                g.setClip(secondX, secondY, 46, 47);
                g.drawImage(logoImage, secondX, secondY, 0);
                g.setClip(thirdX, thirdY, 49, 21);
                // With thirdX at 166 and thirdY at 170 the sheet lands at (9, 139), so the 49x21
                // clip shows the region of the sheet that starts at column 157, row 31.
                g.drawImage(logoImage, thirdX - 157, thirdY - 31, 0);
                break;

            case 13:
                logoY = 160;
                secondY = 110;
                thirdY = 95;
                g.setClip(logoX, logoY, 70, 19);
                g.drawImage(logoImage, logoX - 86, logoY - 35, 0);
                g.setClip(secondX, secondY, 46, 47);
                g.drawImage(logoImage, secondX, secondY, 0);
                g.setClip(thirdX, thirdY, 49, 21);
                g.drawImage(logoImage, thirdX - 157, thirdY - 31, 0);
                break;

            case 14:
                thirdY = 160;
                secondY = 110;
                logoY = 95;
                g.setClip(logoX, logoY, 70, 19);
                g.drawImage(logoImage, logoX - 86, logoY - 35, 0);
                g.setClip(secondX, secondY, 46, 47);
                g.drawImage(logoImage, secondX, secondY, 0);
                g.setClip(thirdX, thirdY, 49, 21);
                g.drawImage(logoImage, thirdX - 157, thirdY - 31, 0);
                break;

            // Frame 6 moves the starting pieces down by different amounts: logoY goes from 125 to
            // 155, secondY from 130 to 150 and thirdY from 124 to 134.
            case 6:
                logoY += 30;
                secondY += 20;
                thirdY += 10;
                g.setClip(logoX, logoY, 46, 47);
                g.drawImage(logoImage, logoX, logoY, 0);
                g.setClip(secondX, secondY, 61, 28);
                g.drawImage(logoImage, secondX - 157, secondY, 0);
                g.setClip(thirdX, thirdY, 64, 34);
                g.drawImage(logoImage, thirdX - 87, thirdY, 0);
                break;

            // Frame 7 moves them further down: 155 to 205, 150 to 180 and 134 to 154.
            case 7:
                logoY += 50;
                secondY += 30;
                thirdY += 20;
                g.setClip(logoX, logoY, 46, 47);
                g.drawImage(logoImage, logoX, logoY, 0);
                g.setClip(secondX, secondY, 61, 28);
                g.drawImage(logoImage, secondX - 157, secondY, 0);
                g.setClip(thirdX, thirdY, 64, 34);
                g.drawImage(logoImage, thirdX - 87, thirdY, 0);
                break;

            case 8:
                logoY = 60;
                secondY = 110;
                thirdY = 170;
                secondX = 98;
                thirdX = 176;
                g.setClip(logoX, logoY, 38, 46);
                g.drawImage(logoImage, logoX - 47, logoY, 0);
                g.setClip(secondX, secondY, 38, 46);
                g.drawImage(logoImage, secondX - 47, secondY, 0);
                g.setClip(thirdX, thirdY, 38, 46);
                g.drawImage(logoImage, thirdX - 47, thirdY, 0);
                break;

            case 9:
                thirdY = 60;
                secondY = 110;
                logoY = 170;
                secondX = 98;
                thirdX = 176;
                g.setClip(logoX, logoY, 38, 46);
                g.drawImage(logoImage, logoX - 47, logoY, 0);
                g.setClip(secondX, secondY, 38, 46);
                g.drawImage(logoImage, secondX - 47, secondY, 0);
                g.setClip(thirdX, thirdY, 38, 46);
                g.drawImage(logoImage, thirdX - 47, thirdY, 0);
                break;

            case 10:
                thirdY = 80;
                secondY = 110;
                logoY = 150;
                secondX = 98;
                thirdX = 176;
                g.setClip(logoX, logoY, 38, 46);
                g.drawImage(logoImage, logoX - 47, logoY, 0);
                g.setClip(secondX, secondY, 46, 47);
                g.drawImage(logoImage, secondX, secondY, 0);
                g.setClip(thirdX, thirdY, 38, 46);
                g.drawImage(logoImage, thirdX - 47, thirdY, 0);
                break;
            }
            // From frame 15 on, the final layout is drawn again on every call, from fixed
            // positions.
            if(frame > 14)
            {
                logoX = 12;
                logoY = 128;
                secondX = 98;
                secondY = 110;
                thirdX = 166;
                thirdY = 123;
                g.setClip(logoX, logoY, 70, 19);
                g.drawImage(logoImage, logoX - 86, logoY - 35, 0);
                g.setClip(secondX, secondY, 46, 47);
                g.drawImage(logoImage, secondX, secondY, 0);
                g.setClip(thirdX, thirdY, 49, 21);
                g.drawImage(logoImage, thirdX - 157, thirdY - 31, 0);
            }
            // close releases the player once frame passes 35; the reference stays set, so close is
            // called again on each later frame.
            if(frame > 35 && midiPlayer != null)
                midiPlayer.close();
            // The clip is reset so that the overlay covers the whole screen on top of the pieces,
            // and the caller is left with a full-screen clip.
            g.setClip(0, 0, 240, 320);
            g.drawImage(backImage, 0, 0, 0);
            // Reached only if nothing above threw, so a failed frame is tried again with the same
            // number on the next call.
            frame++;
        }
        catch(IllegalStateException illegalstateexception)
        {
            illegalstateexception.printStackTrace();
        }
        catch(MediaException mediaexception)
        {
            mediaexception.printStackTrace();
        }
    }
}
