/**
 * Keeps a sprite centred on a board cell and tracks which cell it occupies: moveTo converts a cell
 * to pixels, update recomputes columnIndex and rowIndex once movement stops, and findIndex returns
 * the first active cursor on the same cell, or -1.
 */
public final class GridCursor extends AnimSprite {
	private GameScreen board;
	public int column;
	public int row;
	
	private boolean needsLayout = true;
	
	public int columnIndex;
	public int rowIndex;

	public GridCursor(GameScreen board, Animation anim) {
		super(anim);
		this.board = board;
	}

	public final void update() {
		super.update();
		if (!(moving) && needsLayout) {
			columnIndex = (x - board.cellWidth / 2) / board.cellWidth;
			rowIndex = y / board.cellHeight - 1;
			needsLayout = false;
		}
	}

	public final void moveTo(int column, int row, long duration) {
		this.column = column;
		this.row = row;
		// Cell to pixels, e.g. cellWidth and cellHeight 20, column 3, row 2 give x 70, y 60;
		// update maps back to (70-10)/20 = 3 and 60/20-1 = 2.
		super.moveTo(column * board.cellWidth + board.cellWidth / 2, (row + 1) * board.cellHeight, duration);
		columnIndex = (x - board.cellWidth / 2) / board.cellWidth;
		rowIndex = y / board.cellHeight - 1;
		needsLayout = true;
	}

	public final void moveToCell(int column, int row) {
		moveTo(column, row, 0);
	}

	public final int findIndex(GridCursor[] otherCursors) {
		for (int i = 0; i < otherCursors.length; i++) {
			if (columnIndex == otherCursors[i].columnIndex && rowIndex == otherCursors[i].rowIndex && otherCursors[i].active) {
				return i;
			}
		}
		return -1;
	}
}
