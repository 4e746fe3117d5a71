import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Static registry of bitmap fonts. Building an instance resets the registry to fontCount empty
 * slots.
 */
public final class BitmapFont {
	public BitmapFont(int fontCount) {
		if (fontCount > 0) {
			fonts = new FontData[fontCount];
			BitmapFont.fontCount = 0;
		}
	}

	/**
	 * Шрифт
	 */
	private static FontData fonts[];

	private static int fontCount;

	/**
	 * Метод создаёт шрифт
	 */
	private static void createFont(int fontIndex, char characters[], int regions[], Image sourceImage) {
		if (fontIndex < 0 || fontIndex >= fonts.length) {
			return;
		}
		// Four region values are needed per character. Otherwise the font is silently not created.
		if (characters.length != regions.length / 4) {
			return;
		}
		Image images[] = new Image[characters.length];
		for (int i = 0; i < characters.length; i++) {
			int x = regions[i * 4 + 0];
			int y = regions[i * 4 + 1];
			int width = regions[i * 4 + 2];
			int height = regions[i * 4 + 3];
			try {
				images[i] = Image.createImage(sourceImage, x, y, width, height, Sprite.TRANS_NONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The font is stored in the next free slot, not at fontIndex, so fonts must be loaded in
		// index order for the indices to match.
		fonts[fontCount++] = new FontData(characters, images);
	}

	/**
	 * Загрузить битмап шрифт. На входе:
	 *
	 * индекс битмап шрифта,
	 * массив всех символов, например, "abcABC",
	 * массив ширины каждого символа,
	 * битмап шрифта (одна картинка, где хранятся все буквы).
	 */
	public static void loadFont(int fontIndex, char characters[], int widths[], Image sourceImage)
	{
		// Glyphs sit side by side in a single row at full image height. For widths {5,7,6}, they
		// start at x 0, 5 and 12.
		int regions[] = new int[widths.length * 4];
		int currentX = 0;
		int imageHeight = sourceImage.getHeight();
		for (int i = 0; i < characters.length; i++) {
			regions[i * 4 + 0] = currentX;  // x
			regions[i * 4 + 1] = 0;         // y
			regions[i * 4 + 2] = widths[i]; // width
			regions[i * 4 + 3] = imageHeight; // height
			currentX = currentX + widths[i];
		}
		createFont(fontIndex, characters, regions, sourceImage);
	}

	public static void setMetrics(int fontIndex, int lineHeight, int spaceWidth) {
		setMetricsFull(fontIndex, lineHeight, spaceWidth, 0);
	}

	/**
	 * Установить высоту букв, ширину "пробела" и интервал между буквами.
	 */
	public static void setMetricsFull(int fontIndex, int lineHeight, int spaceWidth, int spacing) {
		if (fontIndex < 0 || fontIndex >= fonts.length) {
			return;
		}
		// Negative height or space width is ignored. A negative spacing is accepted.
		if (lineHeight < 0 || spaceWidth < 0) {
			return;
		}

		fonts[fontIndex].lineHeight = lineHeight;
		fonts[fontIndex].spaceWidth = spaceWidth;
		fonts[fontIndex].spacing = spacing;
	}

	public static boolean isLoaded(int fontIndex) {
		if (fontIndex < 0 || fontIndex >= fontCount) {
			return false;
		}
		if (fonts[fontIndex] != null) {
			return true;
		}
		return false;
	}

	/**
	 * Возвращает ширину строки str при использовании шрифта fontIdx.
	 * Ноль может означать ошибку (например, незагруженный шрифт).
	 */
	public static int textWidth(int fontIdx, String str) {
		if (fontIdx < 0 || fontIdx >= fontCount) {
			return 0;
		}
		if (str == null) {
			return 0;
		}
		int width = 0;
		FontData font = fonts[fontIdx];
		if (font == null) {
			return 0;
		}
		char[] strArray = str.toCharArray();
		// Each glyph adds its width plus spacing, a space adds spaceWidth, and unknown characters
		// add 0.
		for (int i = 0; i < strArray.length; i++) {
			if (strArray[i] == ' ') {
				width += font.spaceWidth;
			} else {
				width += font.charWidth(strArray[i]);
			}
		}
		return width;
	}

	/**
	 * Возвращает высоту строки в пикселах при использовании шрифта номер fontIdx.
	 * 0 может означать ошибку (не загруженный шрифт).
	 */
	private static int textHeight(int fontIdx, String str) {
		if (fontIdx < 0 || fontIdx >= fontCount) {
			return 0;
		}
		if (str == null) {
			return 0;
		}
		int height = 0;
		char[] strArray = str.toCharArray();
		FontData font = fonts[fontIdx];
		if (font == null) {
			return 0;
		}
		for (int i = 0; i < strArray.length; i++) {
			int symbolHeight = font.charHeight(strArray[i]);
			if (symbolHeight > height) {
				height = symbolHeight;
			}
		}
		return height;
	}

	/**
	 * Рисует строку str на поверхности g, используя шрифт номер fontIdx.
	 * Выравнивание anchor относительно x: 0 - по левому краю,
	 * 1 - по правому краю, 2 - по центру.
	 */
	public static void drawText(int fontIdx, String str, int x, int y, int anchor, Graphics g) {
		if (fontIdx < 0 || fontIdx >= fontCount) {
			return;
		}
		try {
			FontData font = fonts[fontIdx];
			if (font == null) {
				return;
			}
			int strWidth = textWidth(fontIdx, str);
			switch (anchor) {
				case 0:
					break;
				case 1:
					x -= strWidth;
					break;
				case 2:
					// Centring example: a 40 px string at x 88 starts at x 68.
					x -= strWidth / 2;
					break;
				default:
					// An unknown anchor lands in the catch below, so nothing is drawn.
					throw new Exception("Неверный anchor");
			}
			char[] strArray = str.toCharArray();
			for (int i = 0; i < strArray.length; i++) {
				if (strArray[i] == ' ') {
					x += font.spaceWidth;
				} else {
					x += font.drawChar(strArray[i], x, y, Graphics.TOP | Graphics.LEFT, g);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Рисует разбитую по словам строку str на поверхности g. Между строками
	 * добавляется vertIndent пикселей. Горизонтальное выравнивание такое же,
	 * как в drawText (параметр horizAnch).
	 */
	public static void drawWrappedText(int fontIdx, String str, int x, int y, int vertIndent, int maxWidth, int horizAnch, Graphics g) {
		if (fontIdx < 0 || fontIdx >= fontCount) {
			return;
		}
		try {   
			FontData font = fonts[fontIdx];
			if (font == null) {
				return;
			}
			String substr = "";
			String result[] = splitText(str, ' ');
			// Greedy wrap. When the next word does not fit, the line is drawn and i-- retries that
			// word on a fresh line. A single word wider than maxWidth still gets a line of its
			// own.
			for (int i = 0; i < result.length; i++) {
				if (substr.equals("")) {
					substr = result[i];
				} else if (textWidth(fontIdx, substr) + font.spaceWidth + textWidth(fontIdx, result[i]) <= maxWidth) {
					substr += " " + result[i];
				} else {
					int textHeight = textHeight(fontIdx, substr);
					// The line is drawn at its vertical middle, so Y advances half its height
					// before and half plus vertIndent after.
					y += textHeight / 2;
					drawText(fontIdx, substr, x, y, horizAnch, g);
					y += textHeight / 2 + vertIndent;
					substr = "";
					i--;
				}
			}
			if (!(substr.equals(""))) {
				y += textHeight(fontIdx, substr) / 2;
				drawText(fontIdx, substr, x, y, horizAnch, g);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}   
	}

	/**
	 * Разбивает строку по разделителю на массив слов
	 */
	private static String[] splitText(String source, char delimiter) {
		// The first pass counts words to size the array and the second fills it. The result is
		// null when no word is found.
		int wordCount = 0;
		boolean inWord = false;
		char sourceInChar[] = source.toCharArray();
		for (int i = 0; i <= sourceInChar.length; i++) {
			if (i != source.length() && sourceInChar[i] != delimiter) {
				if (!inWord) {
					inWord = true;
				}
			} else {
				if (inWord) {
					inWord = false;
					wordCount++;
				}
			}
		}
		int startPos = 0;
		int wordIndex = 0;
		inWord = false;
		String[] result = null;
		if (wordCount > 0) {
			result = new String[wordCount];
			for (int i = 0; i <= sourceInChar.length; i++) {
				if (i != source.length() && sourceInChar[i] != delimiter) {
					if (!inWord) {
						startPos = i;
						inWord = true;
					}
				} else {
					if (inWord) {
						result[wordIndex++] = source.substring(startPos, i);
						inWord = false;
					}
				}
			}
		}
		return result;
	}

	private static final class FontData {
		private char characterList[];
		private Image imageArray[];
		public int lineHeight;
		public int spaceWidth;
		public int spacing;

		FontData(char characters[], Image images[]) {
			characterList = characters;
			imageArray = images;
		}

		/**
		 * Метод рисует символ. Возвращает смещение в пикселях (сумма ширины
		 * символа и интервала). Если символа нет в данных, вернет 0
		 */
		public final int drawChar(char character, int x, int y, int anchor, Graphics g) {
			int offset = 0;

			for (int i = 0; i < characterList.length; i++) {
				if (characterList[i] == character) {
					Image symbolImage = imageArray[i];
					if (symbolImage != null) {
						// A glyph more than 2 px taller than lineHeight is raised by half the
						// difference. Height 14 with lineHeight 8 moves it up 3 px.
						if (symbolImage.getHeight() > lineHeight + 2) {
							y -= symbolImage.getHeight() / 2 - lineHeight / 2;
						}
						g.drawImage(symbolImage, x, y, anchor);
						offset = symbolImage.getWidth() + spacing;
					}
					break;
				}
			}
			return offset;
		}

		/**
		 * Метод возвращает ширину данного символа в пикселях
		 */
		public final int charWidth(char character) {
			for (int i = 0; i < characterList.length; i++) {
				if (characterList[i] == character) {
					return imageArray[i].getWidth() + spacing;
				}
			}
			return 0;
		}

		/**
		 * Метод возвращает высоту данного символа в пикселях
		 */
		public final int charHeight(char character) {
			for (int i = 0; i < characterList.length; i++) {
				if (characterList[i] == character) {
					int imageHeight = imageArray[i].getHeight();
					if (imageHeight > lineHeight + 2) {
						return imageHeight;
					}
					return lineHeight;
				}
			}
			return 0;
		}
	}
}
