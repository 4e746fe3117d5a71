import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The board: the player walks from cell to cell, fights the opponents he steps on and wins the
 * level at the lectern once all three are beaten.
 */
public final class GameScreen extends Screen
{
	public static final int			LEVEL_COUNT		= 3;
	public static final int			OPPONENT_COUNT	= 3;
	public static final long		MOVE_TIME		= 150;
	public static final String		RECORD_STORE	= "save";
	
	public int						level;
	public int						savedLevel;
	public int						score;
	// Score at the start of the level
	public int						levelScore;
	public int						bestScore;
	public boolean					hasSave;
	public boolean					completed;
	
	public int						cellWidth		= 40;
	public int						cellHeight		= 40;
	public final int				columns			= 240 / cellWidth;
	public final int				rows			= 320 / cellHeight;
	// The lectern stands in the top row, middle column
	public final int				lecternColumn	= columns / 2;
	
	public static final int			IMG_PLAYER		= 0;
	public static final int			IMG_OPPONENT	= 1;
	public static final int			IMG_LECTERN		= 2;
	public static Image[]			images			= new Image[3];
	
	public GridCursor				player;
	public GridCursor[]				opponents		= new GridCursor[OPPONENT_COUNT];
	// True from the start of a step until its end is handled
	public boolean					walking			= false;
	
	public GameScreen(Screen parent)
	{
		super(parent);
		NiMidlet.loadImageRes(images, null, NiMidlet.PATH_IMAGE + "/game.gfx");
		Animation animation = new Animation(1);
		animation.addFrame(0, images[IMG_PLAYER]);
		player = new GridCursor(this, animation);
		player.anchor = Graphics.BOTTOM | Graphics.HCENTER;
		animation = new Animation(1);
		animation.addFrame(0, images[IMG_OPPONENT]);
		for (int i = 0; i < OPPONENT_COUNT; i++)
		{
			opponents[i] = new GridCursor(this, animation);
			opponents[i].anchor = player.anchor;
		}
	}
	
	/**
	 * Reads the saved game, if there is one.
	 */
	public final void init()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(RECORD_STORE, false);
			DataInputStream input = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			level = input.readInt();
			savedLevel = input.readInt();
			score = input.readInt();
			levelScore = input.readInt();
			bestScore = input.readInt();
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			// No saved game yet
		}
	}
	
	public final void saveGame()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(bytes);
			output.writeInt(level);
			output.writeInt(savedLevel);
			output.writeInt(score);
			output.writeInt(levelScore);
			output.writeInt(bestScore);
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(RECORD_STORE, true);
			if (store.getNumRecords() == 0)
			{
				store.addRecord(record, 0, record.length);
			}
			else
			{
				store.setRecord(1, record, 0, record.length);
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts the level savedLevel (at least 1): the player at the bottom, the opponents on random
	 * free cells in the rows between the player and the lectern.
	 */
	public final void reset()
	{
		level = (savedLevel < 1) ? 1 : savedLevel;
		levelScore = score;
		hasSave = false;
		walking = false;
		player.moveToCell(lecternColumn, rows - 1);
		for (int i = 0; i < OPPONENT_COUNT; i++)
		{
			opponents[i].active = false;
		}
		for (int i = 0; i < OPPONENT_COUNT; i++)
		{
			do
			{
				opponents[i].moveToCell(NiMidlet.getRandomInt(columns), 1 + NiMidlet.getRandomInt(rows - 2));
			}
			while (opponents[i].findIndex(opponents) >= 0);
			opponents[i].active = true;
		}
	}
	
	public final int beatenCount()
	{
		int count = 0;
		for (int i = 0; i < OPPONENT_COUNT; i++)
		{
			if (!opponents[i].active)
			{
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Leaves the board for the main menu. Its "continue" comes back here through showParent.
	 */
	public final void leave()
	{
		hasSave = true;
		NiMidlet.MenuMain.parent = this;
		NiMidlet.MenuMain.show();
	}
	
	public final void update()
	{
		if (GameCanvas.isKeyPressed(GameCanvas.softKeyRightCode) || GameCanvas.isKeyPressed(GameCanvas.KEY_POUND))
		{
			leave();
		}
		else if (!player.moving)
		{
			int column = player.column;
			int row = player.row;
			if (GameCanvas.isKeyPressed(GameCanvas.UP))
			{
				row--;
			}
			else if (GameCanvas.isKeyPressed(GameCanvas.DOWN))
			{
				row++;
			}
			else if (GameCanvas.isKeyPressed(GameCanvas.LEFT))
			{
				column--;
			}
			else if (GameCanvas.isKeyPressed(GameCanvas.RIGHT))
			{
				column++;
			}
			// Never off the board
			if ((column != player.column || row != player.row) && column >= 0 && column < columns && row >= 0 && row < rows)
			{
				walking = true;
				player.moveTo(column, row, MOVE_TIME);
			}
		}
		player.update();
		if (walking && !player.moving)
		{
			int index = player.findIndex(opponents);
			if (index >= 0)
			{
				NiMidlet.Fight.opponent = index;
				NiMidlet.Fight.show();
			}
			else if (player.columnIndex == lecternColumn && player.rowIndex == 0 && beatenCount() == OPPONENT_COUNT)
			{
				endLevel();
			}
			walking = false;
		}
		GameCanvas.clearKeys();
	}
	
	private void endLevel()
	{
		savedLevel = level + 1;
		if (score > bestScore)
		{
			bestScore = score;
		}
		if (level >= LEVEL_COUNT)
		{
			completed = true;
			savedLevel = 0;
		}
		NiMidlet.MenuLoading.show();
	}
	
	public final void render(Graphics g)
	{
		g.setColor(0x204020);
		g.fillRect(0, 0, 240, 320);
		g.setColor(0x306030);
		for (int i = 1; i < columns; i++)
		{
			g.drawLine(i * cellWidth, 0, i * cellWidth, 320);
		}
		for (int i = 1; i < rows; i++)
		{
			g.drawLine(0, i * cellHeight, 240, i * cellHeight);
		}
		g.drawImage(images[IMG_LECTERN], lecternColumn * cellWidth + cellWidth / 2, cellHeight, Graphics.BOTTOM | Graphics.HCENTER);
		for (int i = 0; i < OPPONENT_COUNT; i++)
		{
			if (opponents[i].active)
			{
				opponents[i].draw(g);
			}
		}
		player.draw(g);
		
		// Popularity bar: a third for each beaten opponent
		g.setColor(0xffffff);
		g.drawRect(4, 304, 91, 11);
		g.fillRect(6, 306, 30 * beatenCount(), 8);
		
		BitmapFont.drawText(NiMidlet.FONT_SCORE, "" + score, 4, 4, 0, g);
		drawSoftKeys(g);
	}
}
