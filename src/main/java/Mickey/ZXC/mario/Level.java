package Mickey.ZXC.mario;

import Mickey.ZXC.R;
import Mickey.ZXC.load.LoadActivity;
import Mickey.ZXC.load.LoadResource;
import Mickey.ZXC.map.MarioMap1;
import Mickey.ZXC.map.MarioMap2;
import Mickey.ZXC.map.MarioMap3;
import Mickey.ZXC.map.MarioMap4;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class Level {
	/**
	 * These static lists are shared by every Level instance and outlive any one level. This class
	 * never adds to them; the per-level lists below are rebuilt for each new Level.
	 */
	static ArrayList<Flower> Flower = new ArrayList<Flower>();
	static ArrayList<MushRoom> MushRoom = new ArrayList<MushRoom>();
	static ArrayList<Blast> blast = new ArrayList<Blast>();
	static ArrayList<Brick> brick = new ArrayList<Brick>();
	static ArrayList<Flag> flag = new ArrayList<Flag>();
	static ArrayList<Winpic> winpic = new ArrayList<Winpic>();
	private GameMediaPlayers gm;
	private String level_name;
	/**
	 * This counts GotoNextLevel calls after a win, starting from 80; the level switch happens once
	 * it reaches 0.
	 */
	private int goToNextLevelTime = 80;
	boolean isWin;	// is win
	private ArrayList<Tile> tile = new ArrayList<Tile>(); 
	/**
	 * This field has the same name as its element type; qualified uses such as Star.add pick the
	 * field, and new Star(...) picks the type.
	 */
	ArrayList<Star> Star = new ArrayList<Star>();
	ArrayList<Coin> coin = new ArrayList<Coin>();
	ArrayList<Background> background = new ArrayList<Background>();
	private ArrayList<Enemy> enemy = new ArrayList<Enemy>();
	/**
	 * Returns null when the level number was not 1 to 4.
	 */
	public GameMediaPlayers getGm() {
		return gm;
	}
	/* 
	 * get level name
	 */
	public String getLevel_name() {
		return level_name;
	}
	/* 
	 * get time
	 */
	public int getTime() {
		// Returns the starting time set in the constructor (300 for every level); this class never
		// counts it down.
		return time;
	}
	/**
	 * This holds the 1-based level number. GotoNextLevel uses it both as the next index into
	 * mv.level and to compare against 4, the last level.
	 */
	int Level;//关卡数
	int time;//时间（临时变量）
	int maplength;//地图的长度（临时变量）
	public Level(int level,Context context) {
		Level = level;
		// level.dat must hold a decimal integer, or parseInt throws and no Level is built.
		// readFile returns "" when the file can't be read, and parseInt rejects that too. The
		// value is decoded as (v - 365) / 365 with integer division, so 730 gives 1, 1095 gives 2
		// and 500 gives 0.
		int level_read = (Integer.parseInt(readFile("level.dat", context)) - 365) / 365;// level number stored in level.dat
		switch(level) {
		case 1:
			level_name = "1";
			time = 300;//300s
			CreatTile(MarioMap2.map);
			// The width is taken from row 0 only, and it feeds only the background count;
			// CreatTile walks each row at its own length.
			maplength = MarioMap2.map[0].length;//the length of the map
			// Backgrounds are added only while the decoded level.dat value is at most 2. Otherwise
			// this level has an empty background list.
			if(level_read <= 2) {// only when the level read is not greater than 2 , can you see the background picture
				// Adds one background per screen width until the map width maplength*64*dpi is
				// covered. With 250 columns, dpi 1 and ScreenWidth 800, that is 16000 / 800 = 20
				// backgrounds at x = 0, 800, ... 15200.
				for(int i = 0; i < maplength*64*Mario.dpi()/LoadActivity.ScreenWidth; i++) {
					background.add(new Background((float)i*LoadActivity.ScreenWidth, 0, LoadResource.map.get(1)));
				}
			}
			// level 1 enemy
			enemy.add(new Nangua((float)13*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(20), 20));
			// The fourth argument to Nangua and Thorn always equals the LoadResource.enemy index
			// passed just before it, so change both together. Bianfu and Saozhu take only the
			// bitmap. x is column*64*dpi; y is row*64*dpi + SetTile_y() plus a half-tile 32*dpi.
			enemy.add(new Nangua((float)22*64*Mario.dpi(), (float)4*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(20), 20));
			// The Saozhu y is 7*dpi measured from the top of the screen, not a map row, so it does
			// not move with SetTile_y().
			enemy.add(new Saozhu((float)20*64*Mario.dpi(), (float)7*Mario.dpi(), LoadResource.enemy.get(22)));
			enemy.add(new Saozhu((float)30*64*Mario.dpi(), (float)7*Mario.dpi(), LoadResource.enemy.get(22)));
			enemy.add(new Saozhu((float)40*64*Mario.dpi(), (float)7*Mario.dpi(), LoadResource.enemy.get(22)));
			enemy.add(new Saozhu((float)50*64*Mario.dpi(), (float)7*Mario.dpi(), LoadResource.enemy.get(22)));
			enemy.add(new Saozhu((float)60*64*Mario.dpi(), (float)7*Mario.dpi(), LoadResource.enemy.get(22)));
			enemy.add(new Nangua((float)80*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(20), 20));
			enemy.add(new Bianfu((float)85*64*Mario.dpi(), (float)3*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(4)));
			enemy.add(new Nangua((float)92*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(20), 20));
			enemy.add(new Thorn((float)102*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(10), 10));
			enemy.add(new Thorn((float)108*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(10), 10));
			enemy.add(new Bianfu((float)116*64*Mario.dpi(), (float)0*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(4)));
			enemy.add(new Nangua((float)120*64*Mario.dpi(), (float)2*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(20), 20));
			enemy.add(new Nangua((float)129*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(6), 6));
			enemy.add(new Nangua((float)132*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(6), 6));
			enemy.add(new Nangua((float)135*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(6), 6));
			enemy.add(new Thorn((float)164*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(18), 18));
			enemy.add(new Thorn((float)170*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(18), 18));
			enemy.add(new Nangua((float)195*64*Mario.dpi(), (float)4*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(20), 20));
			enemy.add(new Saozhu((float)193*64*Mario.dpi(), (float)7*Mario.dpi(), LoadResource.enemy.get(12)));
			enemy.add(new Nangua((float)214*64*Mario.dpi(), (float)0*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(20), 20));
			// These index-24 Thorns sit on row 6 without the 32*dpi offset that the index-10 and
			// index-18 Thorns above use.
			enemy.add(new Thorn((float)233*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(24), 24));
			enemy.add(new Thorn((float)240*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(24), 24));
			//coins
			coin.add(new Coin(3*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			// Coins use column and row like tiles but with no 32*dpi offset; every coin takes
			// LoadResource.coin entry 0, and the Star takes entry 1.
			coin.add(new Coin(4*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(5*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(6*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(7*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(8*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(9*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(10*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(11*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(12*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(13*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(14*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(15*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(32*64*Mario.dpi(), 6*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(33*64*Mario.dpi(), 6*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(34*64*Mario.dpi(), 6*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(35*64*Mario.dpi(), 6*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(36*64*Mario.dpi(), 6*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(32*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(33*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(34*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(35*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(36*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(37*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(38*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(39*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(40*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(41*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(42*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(43*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(44*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(45*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(46*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(47*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(48*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(49*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(50*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(51*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(52*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(53*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(54*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(55*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(56*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(57*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(58*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(59*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(60*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(61*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(62*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(63*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(64*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(65*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(66*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(67*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(68*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(69*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(70*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(71*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(72*64*Mario.dpi(), 7*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(130*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(131*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(132*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(133*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(134*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			// Star.add resolves to the Star list field rather than the Star type, because a
			// variable takes precedence over a type in that position. new Star(...) still names
			// the type.
			Star.add(new Star(152*64*Mario.dpi(), 1*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(1)));
			coin.add(new Coin(181*64*Mario.dpi(), 1*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(181*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(182*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(183*64*Mario.dpi(), 1*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(183*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			// Each case creates its own player last and loads the same track. A level number other
			// than 1 to 4 matches no case, which leaves tiles, enemies and coins empty and
			// level_name and gm null.
			gm = new GameMediaPlayers();
			gm.LoadMusic(context, R.raw.bgm00);
			break;
		case 2:
			level_name = "2";
			time = 300;//300s
			CreatTile(MarioMap1.map);
			maplength = MarioMap1.map[0].length;//the length of the map
			// Level 2 adds its backgrounds without checking level_read.
			for(int i = 0; i < maplength*64*Mario.dpi()/LoadActivity.ScreenWidth; i++) {
				background.add(new Background((float)i*LoadActivity.ScreenWidth, 0, LoadResource.map.get(3)));
			}
			// level 2 coins
			coin.add(new Coin(4*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(4*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(4*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(5*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(6*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(6*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(6*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(8*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(8*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(9*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(9*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(10*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(10*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(12*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(12*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(12*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(13*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(15*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(15*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(15*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(16*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(18*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(18*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(18*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(19*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(19*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(20*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(20*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(20*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(82*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(83*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(83*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(84*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(84*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(85*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(98*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(99*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(100*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(101*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(102*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(104*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(104*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(104*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(105*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(105*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(105*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(106*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(106*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(106*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(115*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(116*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(117*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(118*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(119*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(120*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(130*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(130*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(130*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(131*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(132*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(132*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(132*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(133*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(134*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(134*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(134*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(137*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(137*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(137*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(138*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(138*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(138*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(139*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(139*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(139*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(142*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(142*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(142*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(143*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(143*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(143*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(144*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(144*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(144*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(179*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(180*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(181*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(182*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(183*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(184*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			Star.add(new Star(192*64*Mario.dpi(), 1*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(1)));
			coin.add(new Coin(216*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(215*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(214*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(217*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(218*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(220*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(219*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(221*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(222*64*Mario.dpi(), 4*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));


			// level 2 enemy
			enemy.add(new Nangua((float)17*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(16), 16));
			enemy.add(new Nangua((float)27*64*Mario.dpi(), (float)3*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(2), 2));
			enemy.add(new Bianfu((float)36*64*Mario.dpi(), (float)3*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(4)));
			enemy.add(new Bianfu((float)44*64*Mario.dpi(), (float)0*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(4)));
			// Row -1 lies above map row 0; with SetTile_y() = -96 and dpi 1, y = -64 - 96 + 32 =
			// -128.
			enemy.add(new Nangua((float)52*64*Mario.dpi(), (float)-1*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(6), 6));
			enemy.add(new Nangua((float)63*64*Mario.dpi(), (float)3*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(8), 8));
			enemy.add(new Nangua((float)93*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(16), 16));
			enemy.add(new Nangua((float)103*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(16), 16));
			enemy.add(new Nangua((float)114*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(6), 6));
			enemy.add(new Nangua((float)121*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(6), 6));
			enemy.add(new Nangua((float)130*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(8), 8));
			enemy.add(new Nangua((float)136*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(8), 8));
			enemy.add(new Nangua((float)142*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(8), 8));
			enemy.add(new Nangua((float)148*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(8), 8));
			enemy.add(new Bianfu((float)164*64*Mario.dpi(), (float)1*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(4)));
			enemy.add(new Bianfu((float)168*64*Mario.dpi(), (float)2*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(4)));
			enemy.add(new Thorn((float)198*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(10), 10));
			enemy.add(new Thorn((float)205*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(10), 10));
			enemy.add(new Saozhu((float)185*64*Mario.dpi(), (float)9*Mario.dpi(), LoadResource.enemy.get(12)));
			enemy.add(new Saozhu((float)208*64*Mario.dpi(), (float)9*Mario.dpi(), LoadResource.enemy.get(12)));
			enemy.add(new Nangua((float)232*64*Mario.dpi(), (float)5*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(2), 2));
			enemy.add(new Bianfu((float)245*64*Mario.dpi(), (float)3*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(4)));
			gm = new GameMediaPlayers();
			gm.LoadMusic(context, R.raw.bgm00);
			break;
		case 3:
			level_name = "3";
			time = 300;//300s
			CreatTile(MarioMap3.map);
			maplength = MarioMap3.map[0].length;//the length of the map
			// Same check as level 1, with a limit of 3.
			if(level_read <= 3) {// only when the level read is not greater than 3 , can you see the background picture
				for(int i = 0; i < maplength*64*Mario.dpi()/LoadActivity.ScreenWidth; i++) {
					background.add(new Background((float)i*LoadActivity.ScreenWidth, 0, LoadResource.map.get(2)));
				}
			}
			//level 3 enemy
			enemy.add(new Thorn((float)25*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(24), 24));
			enemy.add(new Thorn((float)32*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(24), 24));
			enemy.add(new Thorn((float)39*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(24), 24));
			enemy.add(new Thorn((float)48*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(24), 24));
			enemy.add(new Saozhu((float)65*64*Mario.dpi(), (float)7*Mario.dpi(), LoadResource.enemy.get(22)));
			enemy.add(new Saozhu((float)75*64*Mario.dpi(), (float)7*Mario.dpi(), LoadResource.enemy.get(22)));
			enemy.add(new Saozhu((float)85*64*Mario.dpi(), (float)7*Mario.dpi(), LoadResource.enemy.get(22)));
			enemy.add(new Thorn((float)108*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(24), 24));
			enemy.add(new Thorn((float)114*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(24), 24));
			enemy.add(new Thorn((float)120*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(24), 24));
			enemy.add(new Thorn((float)124*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(24), 24));
			enemy.add(new Thorn((float)135*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(14), 14));
			enemy.add(new Thorn((float)142*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(14), 14));
			enemy.add(new Thorn((float)149*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(14), 14));
			enemy.add(new Thorn((float)156*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(14), 14));
			enemy.add(new Thorn((float)163*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(14), 14));
			enemy.add(new Saozhu((float)185*64*Mario.dpi(), (float)7*Mario.dpi(), LoadResource.enemy.get(26)));
			enemy.add(new Saozhu((float)195*64*Mario.dpi(), (float)7*Mario.dpi(), LoadResource.enemy.get(26)));
			enemy.add(new Thorn((float)210*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(14), 14));
			enemy.add(new Thorn((float)215*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(14), 14));
			enemy.add(new Thorn((float)220*64*Mario.dpi(), (float)6*64*Mario.dpi()+SetTile_y(), LoadResource.enemy.get(14), 14));
			enemy.add(new Saozhu((float)220*64*Mario.dpi(), (float)7*Mario.dpi(), LoadResource.enemy.get(12)));
			enemy.add(new Bianfu((float)239*64*Mario.dpi(), (float)1*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(4)));
			enemy.add(new Bianfu((float)243*64*Mario.dpi(), (float)2*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(4)));
			enemy.add(new Bianfu((float)247*64*Mario.dpi(), (float)1*64*Mario.dpi()+SetTile_y()+32*Mario.dpi(), LoadResource.enemy.get(4)));
			//coin
			coin.add(new Coin(19*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(54*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(73*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(77*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(82*64*Mario.dpi(), 1*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(85*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(89*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(93*64*Mario.dpi(), 1*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(97*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(101*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(105*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(126*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(130*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(170*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(197*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			Star.add(new Star(201*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(1)));
			coin.add(new Coin(206*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(222*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(226*64*Mario.dpi(), 2*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(230*64*Mario.dpi(), 1*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(234*64*Mario.dpi(), 3*64*Mario.dpi()+SetTile_y(), LoadResource.coin.get(0), 2));
			gm = new GameMediaPlayers();
			gm.LoadMusic(context, R.raw.bgm00);
			break;
		case 4:
			level_name = "4";
			time = 300;// 300s
			CreatTile(MarioMap4.map);
			maplength = MarioMap4.map[0].length;// the length of the map
			// Same check, with a limit of 4.
			if (level_read <= 4) {
				for (int i = 0; i < maplength * 64 * Mario.dpi()
						/ LoadActivity.ScreenWidth; i++) {
					background.add(new Background((float) i
							* LoadActivity.ScreenWidth, 0,
							LoadResource.map.get(4)));
				}
			}
			// level 4 coins
			coin.add(new Coin(9 * 64 * Mario.dpi(), 2 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(9 * 64 * Mario.dpi(), 4 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(10 * 64 * Mario.dpi(), 3 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(11 * 64 * Mario.dpi(), 2 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(11 * 64 * Mario.dpi(), 4 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(12 * 64 * Mario.dpi(), 3 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(13 * 64 * Mario.dpi(), 2 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(13 * 64 * Mario.dpi(), 4 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(14 * 64 * Mario.dpi(), 3 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(15 * 64 * Mario.dpi(), 2 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(15 * 64 * Mario.dpi(), 4 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(16 * 64 * Mario.dpi(), 3 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(17 * 64 * Mario.dpi(), 2 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(17 * 64 * Mario.dpi(), 4 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(18 * 64 * Mario.dpi(), 3 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(19 * 64 * Mario.dpi(), 2 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(19 * 64 * Mario.dpi(), 4 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(75 * 64 * Mario.dpi(), 3 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(76 * 64 * Mario.dpi(), 3 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(94 * 64 * Mario.dpi(), 1 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(95 * 64 * Mario.dpi(), 1 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(117 * 64 * Mario.dpi(), 1 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(118 * 64 * Mario.dpi(), 1 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(119 * 64 * Mario.dpi(), 1 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(120 * 64 * Mario.dpi(), 1 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(121 * 64 * Mario.dpi(), 1 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(122 * 64 * Mario.dpi(), 1 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(123 * 64 * Mario.dpi(), 1 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(124 * 64 * Mario.dpi(), 1 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));

			coin.add(new Coin(176 * 64 * Mario.dpi(), 2 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(177 * 64 * Mario.dpi(), 2 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			coin.add(new Coin(178 * 64 * Mario.dpi(), 2 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(0), 2));
			Star.add(new Star(204 * 64 * Mario.dpi(), 1 * 64 * Mario.dpi()
					+ SetTile_y(), LoadResource.coin.get(1)));
			// level 4 enemy
			enemy.add(new Nangua((float)10 * 64 * Mario.dpi(),
					(float)5 * 64 * Mario.dpi() + SetTile_y() + 32 * Mario.dpi(),
					LoadResource.enemy.get(20), 20));
			enemy.add(new Nangua((float)15 * 64 * Mario.dpi(),
					(float)5 * 64 * Mario.dpi() + SetTile_y() + 32 * Mario.dpi(),
					LoadResource.enemy.get(20), 20));
			enemy.add(new Nangua((float)20 * 64 * Mario.dpi(),
					(float)5 * 64 * Mario.dpi() + SetTile_y() + 32 * Mario.dpi(),
					LoadResource.enemy.get(20), 20));
			enemy.add(new Bianfu((float)26 * 64 * Mario.dpi(),
					(float)-1 * 64 * Mario.dpi() + SetTile_y() + 32 * Mario.dpi(),
					LoadResource.enemy.get(4)));
			enemy.add(new Thorn((float)42 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(30), 30));
			enemy.add(new Thorn((float)49 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(30), 30));
			enemy.add(new Thorn((float)56 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(30), 30));
			enemy.add(new Thorn((float)63 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(30), 30));
			enemy.add(new Bianfu((float)68 * 64 * Mario.dpi(),
					(float)1 * 64 * Mario.dpi() + SetTile_y() + 32 * Mario.dpi(),
					LoadResource.enemy.get(4)));
			enemy.add(new Saozhu((float)70 * 64 * Mario.dpi(),
					(float)7 * Mario.dpi(), LoadResource.enemy.get(18)));
			enemy.add(new Saozhu((float)80 * 64 * Mario.dpi(),
					(float)6 * Mario.dpi(), LoadResource.enemy.get(18)));
			enemy.add(new Saozhu((float)94 * 64 * Mario.dpi(),
					(float)6 * Mario.dpi(), LoadResource.enemy.get(28)));
			enemy.add(new Saozhu((float)95 * 64 * Mario.dpi(),
					(float)7 * Mario.dpi(), LoadResource.enemy.get(28)));
			enemy.add(new Saozhu((float)102 * 64 * Mario.dpi(),
					(float)7 * Mario.dpi(), LoadResource.enemy.get(28)));
			// This is the only Nangua built from enemy index 0, and its fourth argument is 0 to
			// match.
			enemy.add(new Nangua((float)116 * 64 * Mario.dpi(),
					(float)5 * 64 * Mario.dpi() + SetTile_y() + 32 * Mario.dpi(),
					LoadResource.enemy.get(0), 0));
			enemy.add(new Bianfu((float)123 * 64 * Mario.dpi(),
					(float)1 * 64 * Mario.dpi() + SetTile_y() + 32 * Mario.dpi(),
					LoadResource.enemy.get(4)));
			// Row -3 gives y = -192*dpi + SetTile_y() + 32*dpi, well above the top map row.
			enemy.add(new Bianfu((float)126 * 64 * Mario.dpi(),
					(float)-3 * 64 * Mario.dpi() + SetTile_y() + 32 * Mario.dpi(),
					LoadResource.enemy.get(4)));
			enemy.add(new Thorn((float)130 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(32), 32));
			enemy.add(new Thorn((float)137 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(32), 32));
			enemy.add(new Thorn((float)144 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(32), 32));
			enemy.add(new Thorn((float)151 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(32), 32));
			enemy.add(new Thorn((float)158 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(32), 32));
			enemy.add(new Thorn((float)165 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(32), 32));
			enemy.add(new Bianfu((float)170 * 64 * Mario.dpi(),
					(float)-1 * 64 * Mario.dpi() + SetTile_y() + 32 * Mario.dpi(),
					LoadResource.enemy.get(4)));
			enemy.add(new Thorn((float)180 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(14), 14));
			enemy.add(new Thorn((float)187 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(14), 14));
			enemy.add(new Thorn((float)194 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(14), 14));
			enemy.add(new Thorn((float)201 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(14), 14));
			enemy.add(new Thorn((float)218 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(34), 34));
			enemy.add(new Thorn((float)223 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(34), 34));
			enemy.add(new Thorn((float)228 * 64 * Mario.dpi(),
					(float)6 * 64 * Mario.dpi() + SetTile_y(),
					LoadResource.enemy.get(34), 34));
			enemy.add(new Saozhu((float)223 * 64 * Mario.dpi(),
					(float)6 * Mario.dpi(), LoadResource.enemy.get(28)));
			enemy.add(new Saozhu((float)233 * 64 * Mario.dpi(),
					(float)7 * Mario.dpi(), LoadResource.enemy.get(28)));
			enemy.add(new Saozhu((float)243 * 64 * Mario.dpi(),
					(float)6 * Mario.dpi(), LoadResource.enemy.get(28)));
			
			gm = new GameMediaPlayers();
			gm.LoadMusic(context, R.raw.bgm00);
			break;
		}
	}
	/*
	 *  get tiles
	 */
	public ArrayList<Tile> getTile() {
		return tile;
	}
	/* 
	 * get enemies
	 */
	public ArrayList<Enemy> getEnemy() {
		return enemy;
	}
	/*
	 * get coins
	 */
	public ArrayList<Coin> getCoin() {
		return coin;
	}
	/* 
	 * get stars
	 */
	public ArrayList<Star> getStar() {
		return Star;
	}
	/* 
	 * create tiles
	 */
	public void CreatTile(int map[][]) {// the selected map
		// Appends to the tile list without clearing it, so a second call on the same Level adds
		// every tile again.
		Tile t;
		for (int i = 0; i < map.length; i++) {// reading the whole map
			for (int j = 0; j < map[i].length; j++) {
				// Cells with 0 or a negative value make no tile.
				if (map[i][j] > 0) {
					// Column j becomes x = j*64*dpi and row i becomes y = i*64*dpi + SetTile_y().
					// With dpi 1, the cell at row 2, column 10 lands at x = 640 and y = 128 +
					// SetTile_y(). The map value is kept on the tile as its type.
					t = new Tile((float) j*64*Mario.dpi(), (float) i*64*Mario.dpi()+SetTile_y(), SelectImage(map[i][j]),
							map[i][j]);
					tile.add(t);
				}
			}

		}
	}
	/*
	 * select image for tiles
	 */
	public Bitmap SelectImage(int index) {
		// Codes 1 to 100 map to LoadResource.tile.get(code - 1), so code 1 gives entry 0 and code
		// 100 gives entry 99. Any other code yields null, so a map value above 100 makes a tile
		// with a null image. LoadResource.tile must hold at least 'code' entries, or get throws
		// IndexOutOfBoundsException.
		return index == 1 ? LoadResource.tile.get(0) :
			index == 2 ? LoadResource.tile.get(1) :
			index == 3 ? LoadResource.tile.get(2) :
			index == 4 ? LoadResource.tile.get(3) :
			index == 5 ? LoadResource.tile.get(4) :
			index == 6 ? LoadResource.tile.get(5) :
			index == 7 ? LoadResource.tile.get(6) :
			index == 8 ? LoadResource.tile.get(7) :
			index == 9 ? LoadResource.tile.get(8) :
			index == 10 ? LoadResource.tile.get(9) :
			index == 11 ? LoadResource.tile.get(10) :
			index == 12 ? LoadResource.tile.get(11) :
			index == 13 ? LoadResource.tile.get(12) :
			index == 14 ? LoadResource.tile.get(13) :
			index == 15 ? LoadResource.tile.get(14) :
			index == 16 ? LoadResource.tile.get(15) :
			index == 17 ? LoadResource.tile.get(16) :
			index == 18 ? LoadResource.tile.get(17) :
			index == 19 ? LoadResource.tile.get(18) :
			index == 20 ? LoadResource.tile.get(19) :
			index == 21 ? LoadResource.tile.get(20) :
			index == 22 ? LoadResource.tile.get(21) :
			index == 23 ? LoadResource.tile.get(22) :
			index == 24 ? LoadResource.tile.get(23) :
			index == 25 ? LoadResource.tile.get(24) :
			index == 26 ? LoadResource.tile.get(25) :
			index == 27 ? LoadResource.tile.get(26) :
			index == 28 ? LoadResource.tile.get(27) :
			index == 29 ? LoadResource.tile.get(28) :
			index == 30 ? LoadResource.tile.get(29) :
			index == 31 ? LoadResource.tile.get(30) :
			index == 32 ? LoadResource.tile.get(31) :
			index == 33 ? LoadResource.tile.get(32) :
			index == 34 ? LoadResource.tile.get(33) :
			index == 35 ? LoadResource.tile.get(34) :
			index == 36 ? LoadResource.tile.get(35) :
			index == 37 ? LoadResource.tile.get(36) :
			index == 38 ? LoadResource.tile.get(37) :
			index == 39 ? LoadResource.tile.get(38) :
			index == 40 ? LoadResource.tile.get(39) :
			index == 41 ? LoadResource.tile.get(40) :
			index == 42 ? LoadResource.tile.get(41) :
			index == 43 ? LoadResource.tile.get(42) :
			index == 44 ? LoadResource.tile.get(43) :
			index == 45 ? LoadResource.tile.get(44) :
			index == 46 ? LoadResource.tile.get(45) :
			index == 47 ? LoadResource.tile.get(46) :
			index == 48 ? LoadResource.tile.get(47) :
			index == 49 ? LoadResource.tile.get(48) :
			index == 50 ? LoadResource.tile.get(49) :
			index == 51 ? LoadResource.tile.get(50) :
			index == 52 ? LoadResource.tile.get(51) :
			index == 53 ? LoadResource.tile.get(52) :
			index == 54 ? LoadResource.tile.get(53) :
			index == 55 ? LoadResource.tile.get(54) :
			index == 56 ? LoadResource.tile.get(55) :
			index == 57 ? LoadResource.tile.get(56) :
			index == 58 ? LoadResource.tile.get(57) :
			index == 59 ? LoadResource.tile.get(58) :
			index == 60 ? LoadResource.tile.get(59) :
			index == 61 ? LoadResource.tile.get(60) :
			index == 62 ? LoadResource.tile.get(61) :
			index == 63 ? LoadResource.tile.get(62) :
			index == 64 ? LoadResource.tile.get(63) :
			index == 65 ? LoadResource.tile.get(64) :
			index == 66 ? LoadResource.tile.get(65) :
			index == 67 ? LoadResource.tile.get(66) :
			index == 68 ? LoadResource.tile.get(67) :
			index == 69 ? LoadResource.tile.get(68) :
			index == 70 ? LoadResource.tile.get(69) :
			index == 71 ? LoadResource.tile.get(70) :
			index == 72 ? LoadResource.tile.get(71) :
			index == 73 ? LoadResource.tile.get(72) :
			index == 74 ? LoadResource.tile.get(73) :
			index == 75 ? LoadResource.tile.get(74) :
			index == 76 ? LoadResource.tile.get(75) :
			index == 77 ? LoadResource.tile.get(76) :
			index == 78 ? LoadResource.tile.get(77) :
			index == 79 ? LoadResource.tile.get(78) :
			index == 80 ? LoadResource.tile.get(79) :
			index == 81 ? LoadResource.tile.get(80) :
			index == 82 ? LoadResource.tile.get(81) :
			index == 83 ? LoadResource.tile.get(82) :
			index == 84 ? LoadResource.tile.get(83) :
			index == 85 ? LoadResource.tile.get(84) :
			index == 86 ? LoadResource.tile.get(85) :
			index == 87 ? LoadResource.tile.get(86) :
			index == 88 ? LoadResource.tile.get(87) :
			index == 89 ? LoadResource.tile.get(88) :
			index == 90 ? LoadResource.tile.get(89) :
			index == 91 ? LoadResource.tile.get(90) :
			index == 92 ? LoadResource.tile.get(91) :
			index == 93 ? LoadResource.tile.get(92) :
			index == 94 ? LoadResource.tile.get(93) :
			index == 95 ? LoadResource.tile.get(94) :
			index == 96 ? LoadResource.tile.get(95) :
			index == 97 ? LoadResource.tile.get(96) :
			index == 98 ? LoadResource.tile.get(97) :
			index == 99 ? LoadResource.tile.get(98) :
			index == 100 ? LoadResource.tile.get(99) : null;
		
		
	}

	public static float SetTile_y() {
		// 576 is 9 * 64, so rows 0 to 8 fill the bottom 576*dpi of the screen. With ScreenHeight
		// 480 and dpi 1 this returns -96, which puts row 0 partly above the screen. It is
		// recomputed from ScreenHeight on every call, so positions built earlier do not follow a
		// later change of screen size.
		return LoadActivity.ScreenHeight - 576 * Mario.dpi();
	}
	/*
	 * go to next level
	 */
	public void GotoNextLevel(MarioView mv) {
		// The countdown runs only after isWin is set; until then each call does nothing.
		if (isWin) {
			goToNextLevelTime--;
			if (goToNextLevelTime <= 0) {
				// Levels 1 to 3 advance to the next level; level 4 ends the run.
				if (mv.getNowLevel().Level != 4) {
					mv.RemoveAllSprite();
					// If mv.level holds level n at index n - 1, then get(Level) returns the level
					// after this one. Level 4 never gets here, so the index stays within a
					// four-entry list.
					mv.nowLevel = mv.level.get(mv.nowLevel.Level);
					// Progress is written only when the new level number exceeds level_zxc - 1
					// (for integer level_zxc, when it is at least level_zxc). The value is new
					// level * 365, so reaching level 3 writes 1095.
					if (mv.getNowLevel().Level > mv.level_zxc - 1) {
						mv.writeFile("zxc.dat", Integer
								.toString((mv.nowLevel.Level - 1) * 365 + 365));
					}
					// The order matters here: sprites are removed and nowLevel is replaced before
					// the state change and the Mario reset, so the reset applies in the new level.
					mv.isallreadyingame = false;
					MarioView.gameState = 4;
					// Mario is put back at x = 96, y = 0 in the standing-right state for the start
					// of the next level.
					mv.getMario().x = 96;
					mv.getMario().y = 0;
					mv.getMario().state = "右停";
					// This resets the counter on this finished Level object; the new nowLevel
					// keeps its own counter.
					goToNextLevelTime = 80;
				} else {
					mv.RemoveAllSprite();
					// 1825 is 5 * 365, which uses the same value*365 scheme for one past the last
					// level. The counter is not reset in this branch, so each later call while
					// isWin is still set repeats this removal and write.
					mv.writeFile("zxc.dat", Integer.toString(1825));
					MarioView.gameState = 2;
				}
			}

		}
	}
	/*
	 * read file
	 */
	public String readFile(String fileName, Context context) {
		// Returns "" when the file is missing or any read step throws; the exception is printed
		// and not rethrown.
		String res = "";
		try {
			FileInputStream fin = context.openFileInput(fileName);
			// available() is taken as the whole file length, and read is called once into a buffer
			// of that size. An empty file gives a zero-length buffer and returns "".
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			// The bytes are decoded as UTF-8, so the number in level.dat must be written as plain
			// UTF-8 or ASCII digits.
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

}
