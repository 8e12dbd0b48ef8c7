package Mickey.ZXC.map;

public class MarioMap3 {
	// 9 rows by 250 columns: row 8 is ground (tile code 1) across the whole width, and two steps
	// (row 5, columns 200-202; row 6, columns 203-204) lead up to the star Level puts at column 201
	public static int[][] map = new int[9][250];
	static {
		for (int j = 0; j < map[8].length; j++) {
			map[8][j] = 1;
		}
		for (int j = 200; j <= 202; j++) {
			map[5][j] = 1;
		}
		map[6][203] = 1;
		map[6][204] = 1;
	}
}
