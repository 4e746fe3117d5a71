/*
 * Stores image sequences, each with a total duration, and picks the frame to show at a given time.
 * Sequences are appended in order to fixed arrays sized by the constructor, and each one's slot
 * number, starting at 0, is the id passed to getFrame. getFrame splits a sequence's duration
 * evenly across its frames and loops with time.
 */
import javax.microedition.lcdui.Image;

public final class Animation
{
    private Image frames[][];

    private long frameDurations[];

    private int capacity;

    public int sequenceCount = 0;

    /**
     * If capacity is zero or negative, the arrays stay null, so any later add or getFrame call
     * throws.
     */
    public Animation(int capacity)
    {
        this.capacity = capacity;

        if (this.capacity > 0)
        {
            frames = new Image [this.capacity][];

            frameDurations = new long[this.capacity];
        }
    }

    /**
     * The index is ignored. The image becomes the next sequence, with duration 0, so getFrame
     * always returns it.
     */
    public final void addFrame(int index, Image image)
    {
        addSequence(new Image[] { image }, 0);
    }

    public final void addSequence(Image[] images, long duration)
    {
        if ((images == null) || (images.length == 0)) 
        	return;

        // Adding more sequences than capacity throws ArrayIndexOutOfBoundsException.
        frames[sequenceCount] = images;
        frameDurations[sequenceCount++] = duration;
    }

    public final void addSequenceRange(int index, Image[] images, int start, int count, long duration)
    {
        // The index is ignored. Images start to start+count-1 are copied into a new array, which
        // is appended like any other sequence.
        Image[] sequence = new Image[count];

        for (int i = 0; i < count; i++)
            sequence[i] = images[start + i];

        addSequence(sequence, duration);
    }

    public final Image getFrame(int sequence, long time)
    {
        if ((frames[sequence].length > 1) && (frameDurations[sequence] > 0L))
        {
          long elapsed = time % frameDurations[sequence];
          long perFrame = frameDurations[sequence] / frames[sequence].length;

          // perFrame is 0 when the duration is smaller than the frame count, and then the first
          // frame is returned.
          if (perFrame > 0L)
          {
            // With 4 frames over 100 ms, perFrame is 25 and time 60 gives 2. At time exactly 100,
            // elapsed is 0, so time itself is used; that gives 4, which is clamped to the last
            // frame. Time 200 gives 0.
            int i = (int)(((time <= frameDurations[sequence] && elapsed <= 0L) ? time : elapsed) / perFrame);

            // Needed when the duration does not divide evenly. With 3 frames over 100 ms, perFrame
            // is 33 and elapsed 99 gives 3, which is clamped to 2. With 13 frames, perFrame is 7
            // and elapsed 99 gives 14, which is clamped to 12.
            if (i >= frames[sequence].length) i = frames[sequence].length - 1;

            return frames[sequence][i];
          }
        }

        return frames[sequence][0];
    }
}
