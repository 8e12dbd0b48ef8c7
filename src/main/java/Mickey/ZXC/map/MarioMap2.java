package Mickey.ZXC.map;

public class MarioMap2 {
	// 9 rows by 250 columns: row 8 is ground (tile code 1) across the whole width, and two steps
	// (row 5, columns 151-153; row 6, columns 154-155) lead up to the star Level puts at column 152
	public static int[][] map = new int[9][250];
	static {
		for (int j = 0; j < map[8].length; j++) {
			map[8][j] = 1;
		}
		for (int j = 151; j <= 153; j++) {
			map[5][j] = 1;
		}
		map[6][154] = 1;
		map[6][155] = 1;
	}
}
