package Mickey.ZXC.map;

public class MarioMap1 {
	// 9 rows by 250 columns: row 8 is ground (tile code 1) across the whole width, and two steps
	// (row 5, columns 191-193; row 6, columns 194-195) lead up to the star Level puts at column 192
	public static int[][] map = new int[9][250];
	static {
		for (int j = 0; j < map[8].length; j++) {
			map[8][j] = 1;
		}
		for (int j = 191; j <= 193; j++) {
			map[5][j] = 1;
		}
		map[6][194] = 1;
		map[6][195] = 1;
	}
}
