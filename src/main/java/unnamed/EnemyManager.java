/*
 * Runs the enemies of one level. It builds one animated Actor for each row of the level's wave
 * table plus three spare slots for spawned minions, and it moves them toward a target tile. A
 * per-type state machine fires attacks and handles death, and the drawing step shows the enemies
 * with their death animations, item drops and, on stage 9, a kill counter and health bar. sprites,
 * bullets and effects are parallel arrays sharing one index, so slot i's death animation and drop
 * belong to sprite i. The constructor runs initEnemies() and then placeEnemies(); each frame the
 * game calls update() for movement, timers, states, projectiles, pickups and the stage's end test,
 * and render() to advance and draw animations. State numbers are shared across methods: 0 walks, 1
 * stands, 2 attacks, 3 dies, 4 plays a reaction animation, and 5 marks a finished death that no
 * switch handles.
 */
package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * update() and render() both write to the sprites: update() changes px, py and state, while
 * render() advances animation frames and sets screen positions from px and py.
 */
public final class EnemyManager
{
	/**
	 * Owning game object, which supplies the tile map offsets, the player sprite and player tile,
	 * the stage number and the paused flag that update() reads and clears.
	 */
	private Midlet game;
	/**
	 * Image cache indexed by enemy type (column 0 of a wave row), so a type value must stay below
	 * 16; all sprites of the same type share one Image.
	 */
	private Image[] enemyImages;
	/**
	 * Enemy actors. Indices below levelWaves[level].length follow the wave table row for row, and
	 * the last three are spare type-7 slots that spawnExtra() fills at run time.
	 */
	public Actor[] sprites;
	/**
	 * Zero-based row index into DataTables.levelWaves; the constructor stores its argument minus
	 * one.
	 */
	private int level;
	private Image deadImage;
	/**
	 * Per-slot death animation actors built from the dead sprite, not projectiles. render() draws
	 * bullets[i] at sprites[i]'s screen position and switches it off after its last frame, and
	 * bullets[0] is also part of the end test on stages 4 and 12.
	 */
	public Actor[] bullets;
	/**
	 * Projectile and damage helper, called with a slot index by updateStates() and ticked and
	 * drawn from update() and render(). It is created last in the constructor, which is why
	 * update() and render() check it for null.
	 */
	private BulletSpawner aiController;
	/**
	 * Per-slot drop objects placed where a sprite dies; update() tests active ones against the
	 * player and render() draws them.
	 */
	private GameObject[] effects;
	/**
	 * Single image shared by every GameObject drop.
	 */
	private Image objectImage;
	/**
	 * hpImage and npcImage are loaded only for level 9 and are read only by render()'s stage 9
	 * branch.
	 */
	private Image hpImage;
	private Image npcImage;
	/**
	 * Enemies counted as killed by updateStates(); stage 9 ends at 200 and render() shows 200
	 * minus this value.
	 */
	private int kills = 0;
	/**
	 * Tile that sprites move toward. update() overwrites it for each sprite from that sprite's
	 * difficulty, so after its loop it holds the last slot's target, and the type-8 attack in
	 * updateStates() steers by that leftover value.
	 */
	private int targetX;
	private int targetY;

	/**
	 * Takes a 1-based level number. The whole body sits in one try block: an exception is printed
	 * and the object is left with whatever fields were set before the failure.
	 */
	public EnemyManager(Midlet midlet, int level)
	{
		try
		{
			game = midlet;
			// Converts to a table index, so level 1 reads levelWaves[0].
			this.level = level - 1;
			// Three extra slots after the wave rows: a level with 5 wave rows gets 8 sprites, with
			// 5, 6 and 7 reserved for spawned minions.
			sprites = new Actor[DataTables.levelWaves[this.level].length + 3];
			// This test and the next use the 1-based argument, while update() and render() test
			// game.stage.
			if(level == 9)
			{
				hpImage = GameVars.loadImage("Menu/hp");
				npcImage = GameVars.loadImage("NPC/jidi");
			}
			// Levels with a paused flag take the finish-screen path in update() when their end
			// condition is first met, instead of saving.
			if(level==4 || level == 8 || level==9 || level == 12) game.paused = true;
			objectImage = GameVars.loadImage("object");
			effects = new GameObject[sprites.length];
			deadImage = GameVars.loadImage("bullet/dead");
			bullets = new Actor[DataTables.levelWaves[this.level].length + 3];
			enemyImages = new Image[16];
			// Runs once per wave row (sprites.length - 3 equals the row count). The sprite
			// resource path and the image are both built from the row's type number.
			for(int i = 0; i < sprites.length - 3; i++)
			{
				// Loads each type's image only once, so repeated types in a wave reuse the cached
				// Image.
				if(enemyImages[DataTables.levelWaves[this.level][i][0]] == null) enemyImages[DataTables.levelWaves[this.level][i][0]] = GameVars.loadImage("NPC/enemy" + DataTables.levelWaves[this.level][i][0]);
				sprites[i] = new Actor("/NPC/enemy" + DataTables.levelWaves[this.level][i][0] + ".sprite", enemyImages[DataTables.levelWaves[this.level][i][0]]);
				bullets[i] = new Actor("/bullet/dead.sprite", deadImage);
				// The type drives every switch in update() and updateStates(), and it selects the
				// unitStats row for hit points.
				sprites[i].type = DataTables.levelWaves[this.level][i][0];
				effects[i] = new GameObject(midlet, objectImage);
			}
			// Starts at the wave length, which is the same index as sprites.length - 3, and fills
			// the three reserve slots with type 7.
			for(int i = DataTables.levelWaves[this.level].length; i < DataTables.levelWaves[this.level].length + 3; i++)
			{
				if(enemyImages[7] == null) enemyImages[7] = GameVars.loadImage("NPC/enemy7");
				sprites[i] = new Actor("/NPC/enemy7.sprite", enemyImages[7]);
				sprites[i].type = 7;
				effects[i] = new GameObject(midlet, objectImage);
				bullets[i] = new Actor("/bullet/dead.sprite", deadImage);
			}
			// Order matters: initEnemies() marks every slot inactive, and placeEnemies() positions
			// only inactive wave slots, so swapping them would leave the wave slots unplaced.
			initEnemies();
			placeEnemies();
			// Built last; if any earlier step throws, aiController stays null and later calls skip
			// it.
			aiController = new BulletSpawner(midlet);
		}
		catch(Exception ex)
		{
			// The exception is only printed; the caller gets a partly built manager.
			System.out.println("===="+ex);
		}
	}

	/**
	 * Resets every slot to inactive with full hit points and timers. Wave slots take their
	 * behaviour from the wave row, and reserve slots are set to wander, ready for spawnExtra().
	 */
	private void initEnemies()
	{
		for(int i = 0; i < sprites.length - 3; i++)
		{
			sprites[i].setActive(false);
			// Column 0 of unitStats for the sprite's type is its starting hit points.
			sprites[i].hp = DataTables.unitStats[sprites[i].type][0];
			// Difficulty picks the target in update(): 0 chases the player's tile, 1 heads for the
			// first wave row's tile, which happens on stage 9.
			if(game.stage == 9) sprites[i].difficulty = 1;
			else sprites[i].difficulty = 0;
			// Column 3 of the wave row is the walking flag. Walkers start in state 0, which
			// update() moves, and the others start in state 1, which it never moves.
			if(DataTables.levelWaves[level][i][3] == 1)
			{
				sprites[i].moving = true;
				sprites[i].state = 0;
				// sightRange is the distance in tiles at which update() stops approaching on an
				// axis, so walkers halt 5 to 9 tiles from the target.
				sprites[i].sightRange = GameVars.randomInt(5, 9);
			}
			else
			{
				sprites[i].moving = false;
				sprites[i].state = 1;
			}
			// The death animation slot starts off, so the first death can claim it.
			bullets[i].setActive(false);
			// Type 12 waits 50 updates between attacks, and every other type waits 25; update()
			// counts stateTimer down and starts an attack at zero.
			if(sprites[i].type == 12) sprites[i].stateDuration = 50;
			else sprites[i].stateDuration = 25;
			sprites[i].stateTimer = sprites[i].stateDuration;
		}
		for(int i = DataTables.levelWaves[level].length; i < DataTables.levelWaves[level].length + 3; i++)
		{
			sprites[i].setActive(false);
			// Reserve slots start with unitStats row 8's hit points; spawnExtra() later assigns
			// row 7's.
			sprites[i].hp = DataTables.unitStats[8][0];
			if(game.stage == 9) sprites[i].difficulty = 1;
			else sprites[i].difficulty = 0;
			// stateTimer is copied here from whatever stateDuration the Actor already holds; the
			// 25 set just below takes effect at the next timer reset.
			sprites[i].stateTimer = sprites[i].stateDuration;
			sprites[i].moving = true;
			sprites[i].state = 0;
			// Stop distance of 2 tiles until spawnExtra() rolls 3 to 5.
			sprites[i].sightRange = 2;
			sprites[i].stateDuration = 25;
		}
	}

	/**
	 * Activates the first inactive reserve slot as a minion of wave slot index. posX and posY are
	 * the screen position of the spawner's animation point 2. If all three reserve slots are
	 * active, the call does nothing.
	 */
	private void spawnExtra(int index, int posX, int posY)
	{
		for(int i = DataTables.levelWaves[level].length; i < DataTables.levelWaves[level].length + 3; i++)
		{
			if(!sprites[i].isActive())
			{
				sprites[i].moving = true;
				sprites[i].sightRange = GameVars.randomInt(3, 5);
				// The minion's map position is the spawner's wave tile times 16 pixels, so for
				// tile (4, 7) px is 64 and py is 112. render() later moves it on screen to offset
				// plus px.
				sprites[i].px = DataTables.levelWaves[level][index][1] << 4;
				sprites[i].py = DataTables.levelWaves[level][index][2] << 4;
				sprites[i].tileX = DataTables.levelWaves[level][index][1];
				sprites[i].tileY = DataTables.levelWaves[level][index][2];
				// The screen position starts at the spawner's animation point for this frame;
				// render() replaces it with offset plus px on its next pass.
				sprites[i].setPosition(posX, posY);
				sprites[i].hp = DataTables.unitStats[7][0];
				sprites[i].setAnimation((byte)0);
				sprites[i].state = 0;
				sprites[i].stateTimer = sprites[i].stateDuration;
				// Same difficulty rule as the wave slots, so stage 9 minions head for the first
				// wave row's tile.
				if(game.stage == 9) sprites[i].difficulty = 1;
				else sprites[i].difficulty = 0;
				sprites[i].respawnTimer = 0;
				sprites[i].setActive(true);
				// Stops after one slot, so each call adds at most one minion.
				break;
			}
		}
	}

	/**
	 * Places each inactive wave slot on its wave-row tile with full hit points and its first
	 * animation. It leaves state, moving and sightRange as initEnemies() set them and does not
	 * touch reserve slots.
	 */
	private void placeEnemies()
	{
		for(int i = 0; i < sprites.length - 3; i++)
		{
			if(!sprites[i].isActive())
			{
				// Tile to pixel is a shift by 4 (16 pixels per tile), so tile (3, 5) becomes px 48
				// and py 80.
				sprites[i].px = DataTables.levelWaves[level][i][1] << 4;
				sprites[i].py = DataTables.levelWaves[level][i][2] << 4;
				sprites[i].tileX = DataTables.levelWaves[level][i][1];
				sprites[i].tileY = DataTables.levelWaves[level][i][2];
				// The screen position is the map offset plus the map pixel position, the same
				// formula render() uses each frame.
				sprites[i].setPosition(game.tileMap.offsetX + sprites[i].px, game.tileMap.offsetY + sprites[i].py);
				sprites[i].hp = DataTables.unitStats[sprites[i].type][0];
				sprites[i].stateTimer = sprites[i].stateDuration;
				sprites[i].setAnimation((byte)0);
				sprites[i].stateTimer = sprites[i].stateDuration;
				if(game.stage == 9) sprites[i].difficulty = 1;
				else sprites[i].difficulty = 0;
				sprites[i].respawnTimer = 0;
				sprites[i].setActive(true);
			}
		}
	}

	/**
	 * Sets aiDirection for every slot, active or not, from the player's position relative to it: 0
	 * straight toward larger y, 1 toward smaller y, 2 smaller x, 3 larger x, 4 and 6 are larger-y
	 * diagonals to smaller and larger x, and 5 and 7 are smaller-y diagonals to smaller and larger
	 * x. Ratios use truncating integer division. Callers run it inside their own loop, so all
	 * slots are recomputed once per attacking sprite.
	 */
	private void faceTarget()
	{
		for(int i = 0; i < sprites.length; i++)
		{
			if(game.gameData.playerSprite.getY() > sprites[i].getY())
			{
				// Player at larger y, so dy is positive. A dx/dy below -2 means mostly toward
				// smaller x (2). Otherwise 2dx/dy picks the band: with dx 10 and dy 20 it is 1,
				// not below 1 but below 2, giving 6; with dx 0 it is 0, giving 0.
				if((game.gameData.playerSprite.getX() - sprites[i].getX()) / (game.gameData.playerSprite.getY() - sprites[i].getY()) >= -2)
				{
					// Shift binds after subtraction, so this is (dx) times 2 divided by dy.
					if((game.gameData.playerSprite.getX() - sprites[i].getX()<<1) / (game.gameData.playerSprite.getY() - sprites[i].getY()) < -1) sprites[i].aiDirection = 4;
					else if((game.gameData.playerSprite.getX() - sprites[i].getX()<<1) / (game.gameData.playerSprite.getY() - sprites[i].getY()) < 1) sprites[i].aiDirection = 0;
					else if((game.gameData.playerSprite.getX() - sprites[i].getX()<<1) / (game.gameData.playerSprite.getY() - sprites[i].getY()) < 2) sprites[i].aiDirection = 6;
					else sprites[i].aiDirection = 3;
				}
				else sprites[i].aiDirection = 2;
			}
			else if(game.gameData.playerSprite.getY() == sprites[i].getY())
			{
				// Equal y is handled apart because the branches around it divide by dy, which
				// would be zero here.
				if(game.gameData.playerSprite.getX() > sprites[i].getX())
				{
					sprites[i].aiDirection = 3;
				}
				else sprites[i].aiDirection = 2;
			}
			else if(game.gameData.playerSprite.getY() < sprites[i].getY())
			{
				// Player at smaller y, so dy is negative and the signs flip: a large positive dx
				// gives dx/dy below -2, which is direction 3. The bands give 7 (larger x
				// diagonal), 1 (straight), 5 (smaller x diagonal) and 2 (smaller x).
				if((game.gameData.playerSprite.getX() - sprites[i].getX()) / (game.gameData.playerSprite.getY() - sprites[i].getY()) < -2) sprites[i].aiDirection = 3;
				else if((game.gameData.playerSprite.getX() - sprites[i].getX()<<1) / (game.gameData.playerSprite.getY() - sprites[i].getY()) < -1) sprites[i].aiDirection = 7;
				else if((game.gameData.playerSprite.getX() - sprites[i].getX()<<1) / (game.gameData.playerSprite.getY() - sprites[i].getY()) < 1) sprites[i].aiDirection = 1;
				else if((game.gameData.playerSprite.getX() - sprites[i].getX()<<1) / (game.gameData.playerSprite.getY() - sprites[i].getY()) < 2) sprites[i].aiDirection = 5;
				else sprites[i].aiDirection = 2;
			}
		}
	}

	/**
	 * Per-type animation state machine run once per update() after timers have chosen states. It
	 * sets the animation that matches the state and direction, fires attacks through aiController
	 * or spawnExtra() at chosen frames, and returns attackers to rest on their last frame. Dying
	 * slots are deactivated, and a kill, a drop and experience are recorded. An attack ending sets
	 * stateTimer back to stateDuration, which spaces out attacks.
	 */
	private void updateStates()
	{
		for(int i = 0; i < sprites.length; i++)
		{
			switch(sprites[i].type)
			{
				// Types 0 and 7 (the reserve minions) share one walking ranged attacker.
				case 0:
				case 7:
					switch(sprites[i].state)
					{
						case 0:
							// Walk animations 4 to 7 follow facing, which update() sets to 0 to 3
							// as it moves the sprite.
							if(sprites[i].moving)
							{
								switch(sprites[i].facing)
								{
									case 0:
										if(sprites[i].getAnimation() != 4) sprites[i].setAnimation((byte)4);
										break;
									case 1:
										if(sprites[i].getAnimation() != 5) sprites[i].setAnimation((byte)5);
										break;
									case 2:
										if(sprites[i].getAnimation() != 6) sprites[i].setAnimation((byte)6);
										break;
									case 3:
										if(sprites[i].getAnimation() != 7) sprites[i].setAnimation((byte)7);
										break;
									default:
										break;
								}
							}
							break;
						case 2:
							// The attack animation follows the player's direction, with each
							// opposite-side pair of directions sharing one of animations 12 to 15.
							faceTarget();
							switch(sprites[i].aiDirection)
							{
								case 0:
								case 6:
									if(sprites[i].getAnimation() != 12) sprites[i].setAnimation((byte)12);
									break;
								case 1:
								case 5:
									if(sprites[i].getAnimation() != 13) sprites[i].setAnimation((byte)13);
									break;
								case 2:
								case 4:
									if(sprites[i].getAnimation() != 14) sprites[i].setAnimation((byte)14);
									break;
								case 3:
								case 7:
									if(sprites[i].getAnimation() != 15) sprites[i].setAnimation((byte)15);
									break;
								default:
									break;
							}
							// Fires on every call in which getProgress() exceeds 2, so one attack
							// can produce several projectiles.
							if(sprites[i].getProgress() > 2) aiController.spawnBullet(i);
							// Reaching the last frame ends the attack, back to walking, with a
							// fresh countdown.
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].state = 0;
								sprites[i].stateTimer = sprites[i].stateDuration;
							}
							break;
						case 3:
							// The death animation is started only when that slot's one is idle;
							// otherwise the sprite stays in state 3 and the counting below repeats
							// on the next call.
							if(!bullets[i].isActive())
							{
								bullets[i].setAnimation((byte)0);
								bullets[i].setActive(true);
								sprites[i].setActive(false);
								sprites[i].state = 5;
							}
							// The kill, drop spawn and experience grant run on every call made
							// while the state is 3.
							kills++;
							// Drops are stored in map coordinates, screen position minus map
							// offset, and render() adds the offset back.
							effects[i].spawn(-game.getTileMap().offsetX + sprites[i].getX(), -game.getTileMap().offsetY + sprites[i].getY());
							game.getData().gainExperience(sprites[i].type);
							break;
						case 4:
							switch(sprites[i].facing)
							{
								case 0:
									if(sprites[i].getAnimation() != 8) sprites[i].setAnimation((byte)8);
									break;
								case 1:
									if(sprites[i].getAnimation() != 9) sprites[i].setAnimation((byte)9);
									break;
								case 2:
									if(sprites[i].getAnimation() != 10) sprites[i].setAnimation((byte)10);
									break;
								case 3:
									if(sprites[i].getAnimation() != 11) sprites[i].setAnimation((byte)11);
									break;
								default:
									break;
							}
							break;
						default:
							break;
					}
					break;
				case 2:
					// Type 2 matches types 0 and 7 except that facings 0 and 1 use swapped
					// animation numbers and death plays its own animation first.
					switch(sprites[i].state)
					{
						case 0:
							if(sprites[i].moving)
							{
								switch(sprites[i].facing)
								{
									case 0:
										if(sprites[i].getAnimation() != 5) sprites[i].setAnimation((byte)5);
										break;
									case 1:
										if(sprites[i].getAnimation() != 4) sprites[i].setAnimation((byte)4);
										break;
									case 2:
										if(sprites[i].getAnimation() != 6) sprites[i].setAnimation((byte)6);
										break;
									case 3:
										if(sprites[i].getAnimation() != 7) sprites[i].setAnimation((byte)7);
										break;
									default:
										break;
								}
							}
							break;
						case 2:
							faceTarget();
							switch(sprites[i].aiDirection)
							{
								case 0:
								case 6:
									// Fires once per attack, only when the attack animation is
									// first switched on.
									if(sprites[i].getAnimation() != 17)
									{
										sprites[i].setAnimation((byte)17);
										aiController.spawnBullet(i);
									}
									break;
								case 1:
								case 5:
									if(sprites[i].getAnimation() != 16)
									{
										sprites[i].setAnimation((byte)16);
										aiController.spawnBullet(i);
									}
									break;
								case 2:
								case 4:
									if(sprites[i].getAnimation() != 18)
									{
										sprites[i].setAnimation((byte)18);
										aiController.spawnBullet(i);
									}
									break;
								case 3:
								case 7:
									if(sprites[i].getAnimation() != 19)
									{
										sprites[i].setAnimation((byte)19);
										aiController.spawnBullet(i);
									}
									break;
								default:
									break;
							}
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].state = 0;
								sprites[i].stateTimer = sprites[i].stateDuration;
							}
							break;
						// Death waits for the dying animation's last frame, then counts the kill
						// once and moves to state 5, so this type never reuses the shared death
						// actor.
						case 3:
							switch(sprites[i].facing)
							{
								case 0:
									if(sprites[i].getAnimation() != 13) sprites[i].setAnimation((byte)13);
									break;
								case 1:
									if(sprites[i].getAnimation() != 12) sprites[i].setAnimation((byte)12);
									break;
								case 2:
									if(sprites[i].getAnimation() != 14) sprites[i].setAnimation((byte)14);
									break;
								case 3:
									if(sprites[i].getAnimation() != 15) sprites[i].setAnimation((byte)15);
									break;
								default:
									break;
							}
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].setActive(false);
								sprites[i].state = 5;
								kills++;
								effects[i].spawn(-game.getTileMap().offsetX + sprites[i].getX(), -game.getTileMap().offsetY + sprites[i].getY());
								game.getData().gainExperience(sprites[i].type);
							}
							break;
						case 4:
							switch(sprites[i].facing)
							{
								case 0:
									if(sprites[i].getAnimation() != 9) sprites[i].setAnimation((byte)9);
									break;
								case 1:
									if(sprites[i].getAnimation() != 8) sprites[i].setAnimation((byte)8);
									break;
								case 2:
									if(sprites[i].getAnimation() != 10) sprites[i].setAnimation((byte)10);
									break;
								case 3:
									if(sprites[i].getAnimation() != 11) sprites[i].setAnimation((byte)11);
									break;
								default:
									break;
							}
							break;
						default:
							break;
					}
					break;
				// Type 3 stands in place and summons minions instead of shooting.
				case 3:
					switch(sprites[i].state)
					{
						case 1:
							if(sprites[i].getAnimation() != 0) sprites[i].setAnimation((byte)0);
							break;
						case 2:
							if(sprites[i].getAnimation() != 1) sprites[i].setAnimation((byte)1);
							// After getProgress() passes 2, summons a minion at this sprite's
							// animation point 2; the free reserve slots limit how many appear.
							if(sprites[i].getProgress() > 2) spawnExtra(i, sprites[i].getPointX(2), sprites[i].getPointY(2));
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].state = 1;
								sprites[i].stateTimer = sprites[i].stateDuration;
							}
							break;
						case 3:
							// The first call switches to animation 3 and deactivates the sprite;
							// the death actor starts if free.
							if(sprites[i].getAnimation() != 3)
							{
								sprites[i].setAnimation((byte)3);
								sprites[i].setActive(false);
								sprites[i].state = 5;
							}
							if(!bullets[i].isActive())
							{
								bullets[i].setAnimation((byte)0);
								bullets[i].setActive(true);
								sprites[i].state = 5;
							}
							kills++;
							effects[i].spawn(-game.getTileMap().offsetX + sprites[i].getX(), -game.getTileMap().offsetY + sprites[i].getY());
							game.getData().gainExperience(sprites[i].type);
							break;
						case 4:
							// Reaction animation; on its last frame, hit points pick between
							// standing (1) and dying (3).
							if(sprites[i].getAnimation() != 2) sprites[i].setAnimation((byte)2);
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				// Type 4 never walks: in state 1 it keeps turning toward the player across eight
				// idle animations, and directions 6 and 7 map to animations 7 and 6.
				case 4:
					switch(sprites[i].state)
					{
						case 1:
							faceTarget();
							switch(sprites[i].aiDirection)
							{
								case 0:
									if(sprites[i].getAnimation() != 0) sprites[i].setAnimation((byte)0);
									break;
								case 1:
									if(sprites[i].getAnimation() != 1) sprites[i].setAnimation((byte)1);
									break;
								case 2:
									if(sprites[i].getAnimation() != 2) sprites[i].setAnimation((byte)2);
									break;
								case 3:
									if(sprites[i].getAnimation() != 3) sprites[i].setAnimation((byte)3);
									break;
								case 4:
									if(sprites[i].getAnimation() != 4) sprites[i].setAnimation((byte)4);
									break;
								case 5:
									if(sprites[i].getAnimation() != 5) sprites[i].setAnimation((byte)5);
									break;
								case 6:
									if(sprites[i].getAnimation() != 7) sprites[i].setAnimation((byte)7);
									break;
								case 7:
									if(sprites[i].getAnimation() != 6) sprites[i].setAnimation((byte)6);
									break;
								default:
									break;
							}
							break;
						case 2:
							faceTarget();
							// The eight attack animations follow the same direction mapping,
							// offset by 8.
							switch(sprites[i].aiDirection)
							{
								case 0:
									if(sprites[i].getAnimation() != 8) sprites[i].setAnimation((byte)8);
									break;
								case 1:
									if(sprites[i].getAnimation() != 9) sprites[i].setAnimation((byte)9);
									break;
								case 2:
									if(sprites[i].getAnimation() != 10) sprites[i].setAnimation((byte)10);
									break;
								case 3:
									if(sprites[i].getAnimation() != 11) sprites[i].setAnimation((byte)11);
									break;
								case 4:
									if(sprites[i].getAnimation() != 12) sprites[i].setAnimation((byte)12);
									break;
								case 5:
									if(sprites[i].getAnimation() != 13) sprites[i].setAnimation((byte)13);
									break;
								case 6:
									if(sprites[i].getAnimation() != 15) sprites[i].setAnimation((byte)15);
									break;
								case 7:
									if(sprites[i].getAnimation() != 14) sprites[i].setAnimation((byte)14);
									break;
								default:
									break;
							}
							if(sprites[i].getProgress() > 2) aiController.spawnBullet(i);
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].state = 1;
								sprites[i].stateTimer = sprites[i].stateDuration;
							}
							break;
						case 3:
							if(!bullets[i].isActive())
							{
								sprites[i].setActive(false);
								sprites[i].state = 5;
								bullets[i].setAnimation((byte)0);
								bullets[i].setActive(true);
								sprites[i].state = 5;
							}
							kills++;
							effects[i].spawn(-game.getTileMap().offsetX + sprites[i].getX(), -game.getTileMap().offsetY + sprites[i].getY());
							game.getData().gainExperience(sprites[i].type);
							break;
						case 4:
							// The reaction animation uses the last computed aiDirection, with
							// animations 16 to 23.
							switch(sprites[i].aiDirection)
							{
								case 0:
									if(sprites[i].getAnimation() != 17) sprites[i].setAnimation((byte)17);
									break;
								case 1:
									if(sprites[i].getAnimation() != 16) sprites[i].setAnimation((byte)16);
									break;
								case 2:
									if(sprites[i].getAnimation() != 18) sprites[i].setAnimation((byte)18);
									break;
								case 3:
									if(sprites[i].getAnimation() != 19) sprites[i].setAnimation((byte)19);
									break;
								case 4:
									if(sprites[i].getAnimation() != 21) sprites[i].setAnimation((byte)21);
									break;
								case 5:
									if(sprites[i].getAnimation() != 20) sprites[i].setAnimation((byte)20);
									break;
								case 6:
									if(sprites[i].getAnimation() != 22) sprites[i].setAnimation((byte)22);
									break;
								case 7:
									if(sprites[i].getAnimation() != 23) sprites[i].setAnimation((byte)23);
									break;
								default:
									break;
							}
							break;
						default:
							break;
					}
					break;
				// Type 5 is a stationary shooter whose attack pattern depends on phase, which
				// update() steps through 0 to 5 before each attack.
				case 5:
					switch(sprites[i].state)
					{
						case 1:
							if(sprites[i].getAnimation() != 0) sprites[i].setAnimation((byte)0);
							break;
						case 2:
							switch(sprites[i].phase)
							{
								case 0:
									if(sprites[i].getAnimation() != 4) sprites[i].setAnimation((byte)4);
									if(sprites[i].getProgress() > 2) aiController.spawnBullet(i);
									break;
								case 1:
									if(sprites[i].getAnimation() != 4) sprites[i].setAnimation((byte)4);
									if(sprites[i].getProgress() > 2) aiController.spawnBullet(i);
									break;
								case 2:
									if(sprites[i].getAnimation() != 4) sprites[i].setAnimation((byte)4);
									if(sprites[i].getProgress() > 2) aiController.spawnBullet(i);
									break;
								case 3:
									if(sprites[i].getAnimation() != 6) sprites[i].setAnimation((byte)6);
									// Phase 3 fires whenever the current frame is 0 instead of
									// using the progress test.
									if(sprites[i].getFrame() == 0) aiController.spawnBullet(i);
									break;
								case 4:
									if(sprites[i].getAnimation() != 5) sprites[i].setAnimation((byte)5);
									if(sprites[i].getProgress() > 2) aiController.spawnBullet(i);
									break;
								case 5:
									if(sprites[i].getAnimation() != 3) sprites[i].setAnimation((byte)3);
									if(sprites[i].getProgress() > 2) aiController.spawnBullet(i);
									break;
								default:
									break;
							}
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].state = 1;
								sprites[i].stateTimer = sprites[i].stateDuration;
							}
							break;
						case 3:
							// Deactivation happens at once here, before the death actor check,
							// unlike types 0, 7 and 9.
							sprites[i].setActive(false);
							sprites[i].state = 5;
							if(!bullets[i].isActive())
							{
								bullets[i].setAnimation((byte)1);
								bullets[i].setActive(true);
								sprites[i].state = 5;
							}
							kills++;
							effects[i].spawn(-game.getTileMap().offsetX + sprites[i].getX(), -game.getTileMap().offsetY + sprites[i].getY());
							game.getData().gainExperience(sprites[i].type);
							break;
						case 4:
							if(sprites[i].getAnimation() != 1) sprites[i].setAnimation((byte)1);
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				// Type 6 is a stationary shooter with five phases (0 to 4); phases 0 and 3 sweep
				// angle, which aiController can read.
				case 6:
					switch(sprites[i].state)
					{
						case 1:
							if(sprites[i].getAnimation() != 0) sprites[i].setAnimation((byte)0);
							break;
						case 2:
							switch(sprites[i].phase)
							{
								case 0:
									if(sprites[i].getAnimation() != 3)
									{
										sprites[i].setAnimation((byte)3);
										// Starts at 405 so the first shot's decrement gives 360.
										sprites[i].angle = 405;
									}
									if(sprites[i].getProgress() > 2)
									{
										// angle steps 405, 360, 315 and so on down to 45, then
										// returns to 360, one step per shot; the value is updated
										// before the shot fires.
										if(sprites[i].angle == 45) sprites[i].angle = 360;
										else sprites[i].angle -= 45;
										aiController.spawnBullet(i);
									}
									break;
								case 1:
									if(sprites[i].getAnimation() != 2) sprites[i].setAnimation((byte)2);
									if(sprites[i].getProgress() > 2) aiController.spawnBullet(i);
									break;
								case 2:
									if(sprites[i].getAnimation() != 5) sprites[i].setAnimation((byte)5);
									// Phase 2 uses a stricter progress threshold of 3.
									if(sprites[i].getProgress() > 3) aiController.spawnBullet(i);
									break;
								case 3:
									if(sprites[i].getAnimation() != 6)
									{
										sprites[i].setAnimation((byte)6);
										// The spray starts at 0 on the first call of this
										// animation.
										sprites[i].angle = 0;
									}
									if(sprites[i].getProgress() > 2)
									{
										aiController.spawnBullet(i);
										// Shots fire at 0, 10, 20, 30, 40 and 50; the value after
										// the shot at 50 wraps to 0.
										sprites[i].angle += 10;
										if(sprites[i].angle == 60) sprites[i].angle = 0;
									}
									break;
								case 4:
									if(sprites[i].getAnimation() != 4) sprites[i].setAnimation((byte)4);
									if(sprites[i].getProgress() > 2) aiController.spawnBullet(i);
									break;
								default:
									break;
							}
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].state = 1;
								sprites[i].stateTimer = sprites[i].stateDuration;
							}
							break;
						case 3:
							// Type 6 grants experience and a drop but is not added to kills.
							sprites[i].setActive(false);
							sprites[i].state = 5;
							if(!bullets[i].isActive())
							{
								bullets[i].setAnimation((byte)1);
								bullets[i].setActive(true);
								sprites[i].state = 5;
							}
							effects[i].spawn(-game.getTileMap().offsetX + sprites[i].getX(), -game.getTileMap().offsetY + sprites[i].getY());
							game.getData().gainExperience(sprites[i].type);
							break;
						case 4:
							if(sprites[i].getAnimation() != 1) sprites[i].setAnimation((byte)1);
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				// Type 8 walks like type 0 but attacks in melee, stepping toward the target tile
				// instead of shooting.
				case 8:
					switch(sprites[i].state)
					{
						case 0:
							if(sprites[i].moving)
							{
								switch(sprites[i].facing)
								{
									case 0:
										if(sprites[i].getAnimation() != 0) sprites[i].setAnimation((byte)0);
										break;
									case 1:
										if(sprites[i].getAnimation() != 1) sprites[i].setAnimation((byte)1);
										break;
									case 2:
										if(sprites[i].getAnimation() != 2) sprites[i].setAnimation((byte)2);
										break;
									case 3:
										if(sprites[i].getAnimation() != 3) sprites[i].setAnimation((byte)3);
										break;
									default:
										break;
								}
							}
							break;
						case 2:
							// Steers along x first, then y, using the direction codes update()
							// uses: 2 and 3 for smaller and larger x, 1 and 0 for smaller and
							// larger y. targetX and targetY hold the values left by update()'s
							// last iteration.
							if(sprites[i].tileX > targetX)
							{
								sprites[i].aiDirection = 2;
								if(sprites[i].getAnimation() != 6) sprites[i].setAnimation((byte)6);
							}
							else if(sprites[i].tileX < targetX)
							{
								sprites[i].aiDirection = 3;
								if(sprites[i].getAnimation() != 7) sprites[i].setAnimation((byte)7);
							}
							else if(sprites[i].tileY > targetY)
							{
								sprites[i].aiDirection = 1;
								if(sprites[i].getAnimation() != 5) sprites[i].setAnimation((byte)5);
							}
							else if(sprites[i].tileY < targetY)
							{
								sprites[i].aiDirection = 0;
								if(sprites[i].getAnimation() != 4) sprites[i].setAnimation((byte)4);
							}
							if(sprites[i].getProgress() > 2)
							{
								// A hit lands when this sprite's collision box 2 overlaps the
								// player's box 0, on each call in which getProgress() exceeds 2.
								if(Actor.collides(sprites[i], (byte) 2, game.getData().playerSprite, (byte) 0)) aiController.damagePlayer(i);
								if(game.stage == 9)
								{
									// On stage 9 the same attack can also hit the first wave slot.
									if(Actor.collides(sprites[i], (byte) 2, sprites[0], (byte) 0)) aiController.damageEnemy(i);
								}
							}
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].state = 0;
								sprites[i].stateTimer = sprites[i].stateDuration;
							}
							break;
						case 3:
							switch(sprites[i].facing)
							{
								case 0:
									if(sprites[i].getAnimation() != 12) sprites[i].setAnimation((byte)12);
									break;
								case 1:
									if(sprites[i].getAnimation() != 13) sprites[i].setAnimation((byte)13);
									break;
								case 2:
									if(sprites[i].getAnimation() != 14) sprites[i].setAnimation((byte)14);
									break;
								case 3:
									if(sprites[i].getAnimation() != 15) sprites[i].setAnimation((byte)15);
									break;
								default:
									break;
							}
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].setActive(false);
								sprites[i].state = 5;
								kills++;
								effects[i].spawn(-game.getTileMap().offsetX + sprites[i].getX(), -game.getTileMap().offsetY + sprites[i].getY());
								game.getData().gainExperience(sprites[i].type);
							}
							break;
						case 4:
							switch(sprites[i].facing)
							{
								case 0:
									if(sprites[i].getAnimation() != 8) sprites[i].setAnimation((byte)8);
									break;
								case 1:
									if(sprites[i].getAnimation() != 9) sprites[i].setAnimation((byte)9);
									break;
								case 2:
									if(sprites[i].getAnimation() != 10) sprites[i].setAnimation((byte)10);
									break;
								case 3:
									if(sprites[i].getAnimation() != 11) sprites[i].setAnimation((byte)11);
									break;
								default:
									break;
							}
							break;
						default:
							break;
					}
					break;
				// Type 9 behaves like type 3 as a summoner but starts death animation 1.
				case 9:
					switch(sprites[i].state)
					{
						case 1:
							if(sprites[i].getAnimation() != 0) sprites[i].setAnimation((byte)0);
							break;
						case 2:
							if(sprites[i].getAnimation() != 1) sprites[i].setAnimation((byte)1);
							if(sprites[i].getProgress() > 2) spawnExtra(i, sprites[i].getPointX(2), sprites[i].getPointY(2));
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].state = 1;
								sprites[i].stateTimer = sprites[i].stateDuration;
							}
							break;
						case 3:
							if(!bullets[i].isActive())
							{
								bullets[i].setAnimation((byte)1);
								bullets[i].setActive(true);
								sprites[i].setActive(false);
								sprites[i].state = 5;
							}
							kills++;
							effects[i].spawn(-game.getTileMap().offsetX + sprites[i].getX(), -game.getTileMap().offsetY + sprites[i].getY());
							game.getData().gainExperience(sprites[i].type);
							break;
						case 4:
							if(sprites[i].getAnimation() != 2) sprites[i].setAnimation((byte)2);
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				// Type 10 alternates two patterns: phase 0 fires on frame 3 and phase 1 fires
				// during frames 3 to 18.
				case 10:
					switch(sprites[i].state)
					{
						case 1:
							if(sprites[i].getAnimation() != 0) sprites[i].setAnimation((byte)0);
							break;
						case 2:
							switch(sprites[i].phase)
							{
								case 0:
									if(sprites[i].getAnimation() != 1) sprites[i].setAnimation((byte)1);
									if(sprites[i].getFrame() == 3) aiController.spawnBullet(i);
									break;
								case 1:
									if(sprites[i].getAnimation() != 3) sprites[i].setAnimation((byte)3);
									if(sprites[i].getFrame() > 2 && sprites[i].getFrame() < 19 && sprites[i].getProgress() > 2) aiController.spawnBullet(i);
									break;
								default:
									break;
							}
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].state = 1;
								sprites[i].stateTimer = sprites[i].stateDuration;
							}
							break;
						case 3:
							sprites[i].setActive(false);
							sprites[i].state = 5;
							if(!bullets[i].isActive())
							{
								bullets[i].setAnimation((byte)1);
								bullets[i].setActive(true);
								sprites[i].state = 5;
							}
							kills++;
							effects[i].spawn(-game.getTileMap().offsetX + sprites[i].getX(), -game.getTileMap().offsetY + sprites[i].getY());
							game.getData().gainExperience(sprites[i].type);
							break;
						case 4:
							if(sprites[i].getAnimation() != 2) sprites[i].setAnimation((byte)2);
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				// Type 11 shoots on a single animation; its reaction animation is ended by
				// update().
				case 11:
					switch(sprites[i].state)
					{
						case 1:
							if(sprites[i].getAnimation() != 0) sprites[i].setAnimation((byte)0);
							break;
						case 2:
							if(sprites[i].getAnimation() != 1) sprites[i].setAnimation((byte)1);
							if(sprites[i].getProgress() > 2) aiController.spawnBullet(i);
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].state = 1;
								sprites[i].stateTimer = sprites[i].stateDuration;
							}
							break;
						case 3:
							// The first death call switches to animation 2 and deactivates the
							// sprite.
							if(sprites[i].getAnimation() != 2)
							{
								sprites[i].setAnimation((byte)2);
								sprites[i].setActive(false);
								sprites[i].state = 5;
							}
							if(!bullets[i].isActive())
							{
								bullets[i].setAnimation((byte)0);
								bullets[i].setActive(true);
								sprites[i].state = 5;
							}
							kills++;
							effects[i].spawn(-game.getTileMap().offsetX + sprites[i].getX(), -game.getTileMap().offsetY + sprites[i].getY());
							game.getData().gainExperience(sprites[i].type);
							break;
						case 4:
							if(sprites[i].getAnimation() != 3) sprites[i].setAnimation((byte)3);
							break;
						default:
							break;
					}
					break;
				// Type 12 cycles four patterns, each firing on a given frame or frame range.
				case 12:
					switch(sprites[i].state)
					{
						case 1:
							if(sprites[i].getAnimation() != 0) sprites[i].setAnimation((byte)0);
							break;
						case 2:
							switch(sprites[i].phase)
							{
								case 0:
									if(sprites[i].getAnimation() != 1) sprites[i].setAnimation((byte)1);
									if(sprites[i].getFrame() == 8) aiController.spawnBullet(i);
									break;
								case 1:
									if(sprites[i].getAnimation() != 3) sprites[i].setAnimation((byte)3);
									if(sprites[i].getFrame() > 1 && sprites[i].getFrame() < 17  && sprites[i].getProgress() > 2) aiController.spawnBullet(i);
									break;
								case 2:
									if(sprites[i].getAnimation() != 4) sprites[i].setAnimation((byte)4);
									if(sprites[i].getFrame() == 17) aiController.spawnBullet(i);
									break;
								case 3:
									if(sprites[i].getAnimation() != 5) sprites[i].setAnimation((byte)5);
									if(sprites[i].getFrame() > 1 && sprites[i].getFrame() < 12) aiController.spawnBullet(i);
									break;
								default:
									break;
							}
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].state = 1;
								sprites[i].stateTimer = sprites[i].stateDuration;
							}
							break;
						case 3:
							sprites[i].setActive(false);
							sprites[i].state = 5;
							if(!bullets[i].isActive())
							{
								bullets[i].setAnimation((byte)1);
								bullets[i].setActive(true);
								sprites[i].state = 5;
							}
							kills++;
							effects[i].spawn(-game.getTileMap().offsetX + sprites[i].getX(), -game.getTileMap().offsetY + sprites[i].getY());
							game.getData().gainExperience(sprites[i].type);
							break;
						case 4:
							if(sprites[i].getAnimation() != 2) sprites[i].setAnimation((byte)2);
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				// Type 13 never enters state 2 and has no attack. Its death starts the death actor
				// but records no kill, drop or experience.
				case 13:
					switch(sprites[i].state)
					{
						case 1:
							if(sprites[i].getAnimation() != 0) sprites[i].setAnimation((byte)0);
							break;
						case 3:
							// Deactivated even when the death actor is busy; the state then
							// remains 3.
							sprites[i].setActive(false);
							if(!bullets[i].isActive())
							{
								bullets[i].setAnimation((byte)1);
								bullets[i].setActive(true);
								sprites[i].state = 5;
							}
							break;
						case 4:
							if(sprites[i].getAnimation() != 1) sprites[i].setAnimation((byte)1);
							break;
						default:
							break;
					}
					break;
				// Type 14 is a stationary melee attacker that hits when its box 2 overlaps the
				// player's box 0.
				case 14:
					switch(sprites[i].state)
					{
						case 1:
							if(sprites[i].getAnimation() != 0) sprites[i].setAnimation((byte)0);
							break;
						case 2:
							if(sprites[i].getAnimation() != 2) sprites[i].setAnimation((byte)2);
							if(sprites[i].getProgress() > 2)
							{
								if(Actor.collides(sprites[i], (byte) 2, game.getData().playerSprite, (byte) 0)) aiController.damagePlayer(i);
							}
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].state = 1;
								sprites[i].stateTimer = sprites[i].stateDuration;
							}
							break;
						case 3:
							if(!bullets[i].isActive())
							{
								bullets[i].setAnimation((byte)0);
								bullets[i].setActive(true);
								sprites[i].state = 5;
								sprites[i].setActive(false);
							}
							kills++;
							effects[i].spawn(-game.getTileMap().offsetX + sprites[i].getX(), -game.getTileMap().offsetY + sprites[i].getY());
							game.getData().gainExperience(sprites[i].type);
							break;
						case 4:
							if(sprites[i].getAnimation() != 1) sprites[i].setAnimation((byte)1);
							break;
						default:
							break;
					}
					break;
				// Type 15 fires one shot when its attack animation starts and, like type 6, is not
				// counted in kills.
				case 15:
					switch(sprites[i].state)
					{
						case 1:
							if(sprites[i].getAnimation() != 0) sprites[i].setAnimation((byte)0);
							break;
						case 2:
							if(sprites[i].getAnimation() != 2)
							{
								sprites[i].setAnimation((byte)2);
								aiController.spawnBullet(i);
							}
							if(sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								sprites[i].state = 1;
								sprites[i].stateTimer = sprites[i].stateDuration;
							}
							break;
						case 3:
							if(!bullets[i].isActive())
							{
								bullets[i].setAnimation((byte)0);
								bullets[i].setActive(true);
								sprites[i].setActive(false);
								sprites[i].state = 5;
							}
							effects[i].spawn(-game.getTileMap().offsetX + sprites[i].getX(), -game.getTileMap().offsetY + sprites[i].getY());
							game.getData().gainExperience(sprites[i].type);
							break;
						case 4:
							if(sprites[i].getAnimation() != 1) sprites[i].setAnimation((byte)1);
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * True when any active sprite's box 1 overlaps the player's box 1 and lies on the side the
	 * player faces: facing 0 means larger y, 1 smaller y, 2 smaller x, 3 larger x. Any other
	 * facing value returns false.
	 */
	public final boolean isEnemyAhead()
	{
		switch(PlayerActor.getFacing())
		{
			case 0:
				for(int i = 0; i < sprites.length; ++i)
					if(sprites[i].isActive() && Actor.collides(sprites[i], (byte) 1, game.gameData.playerSprite, (byte) 1) && sprites[i].getY() > game.gameData.playerSprite.getY()) return true;
				break;
			case 1:
				for(int i = 0; i < sprites.length; ++i)
					if(sprites[i].isActive() && Actor.collides(sprites[i], (byte) 1, game.gameData.playerSprite, (byte) 1) && sprites[i].getY() < game.gameData.playerSprite.getY()) return true;
				break;
			case 2:
				for(int i = 0; i < sprites.length; ++i)
					if(sprites[i].isActive() && Actor.collides(sprites[i], (byte) 1, game.gameData.playerSprite, (byte) 1) && sprites[i].getX() < game.gameData.playerSprite.getX()) return true;
				break;
			case 3:
				for(int i = 0; i < sprites.length; ++i)
					if(sprites[i].isActive() && Actor.collides(sprites[i], (byte) 1, game.gameData.playerSprite, (byte) 1) && sprites[i].getX() > game.gameData.playerSprite.getX()) return true;
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Frame step: moves walking sprites toward their target tiles, turns expired timers into
	 * attacks (and ended reactions into rest or death), counts timers down, runs updateStates(),
	 * then ticks projectiles, collects drops, respawns on stage 9 and tests the stage's end
	 * condition. A met condition either saves the game or, while game.paused is set, shows the
	 * finish screen once.
	 */
	public final void update()
	{
		for(int i = 0; i < sprites.length; ++i)
		{
			// Chooses the target per sprite: difficulty 0 chases the player's current tile, and
			// difficulty 1 walks to the first wave row's tile.
			switch(sprites[i].difficulty)
			{
				case 0:
					targetX = game.gameData.tileX;
					targetY = game.gameData.tileY;
					break;
				case 1:
					targetX = DataTables.levelWaves[level][0][1];
					targetY = DataTables.levelWaves[level][0][2];
					break;
				default:
					break;
			}
			// Wave slots move whether or not they are active; reserve slots below also require
			// isActive().
			if(i < sprites.length - 3)
			{
				// Only state-0 sprites inside a window around the target move. With a screen width
				// of 240 (15 tiles) and targetX 20, tileX must be strictly between 6 and 36; the
				// window is shifted by one tile toward larger values.
				if(sprites[i].state == 0 && sprites[i].tileX < targetX + (GameVars.screenWidth >> 4) + 1 && sprites[i].tileX > targetX - (GameVars.screenWidth >> 4) + 1 && sprites[i].tileY < targetY + (GameVars.gameHeight >> 4) + 1 && sprites[i].tileY > targetY - (GameVars.gameHeight >> 4) + 1)
				{
					// Moves along one axis per update, x before y, and only while farther than
					// sightRange tiles; within range on both axes the sprite stops.
					if(sprites[i].tileX > targetX + sprites[i].sightRange)
					{
						// Direction codes passed to canMove match the facing set: 2 smaller x, 3
						// larger x, 1 smaller y, 0 larger y. A blocked move leaves the sprite and
						// its facing unchanged.
						if(game.tileMap.canMove(sprites[i].tileX, sprites[i].tileY, 2))
						{
							// Five pixels per update, so crossing a 16-pixel tile takes three or
							// four moves.
							sprites[i].px -= 5;
							sprites[i].facing = 2;
						}
					}
					else if(sprites[i].tileX < targetX - sprites[i].sightRange)
					{
						if(game.tileMap.canMove(sprites[i].tileX, sprites[i].tileY, 3))
						{
							sprites[i].px += 5;
							sprites[i].facing = 3;
						}
					}
					else if(sprites[i].tileY > targetY + sprites[i].sightRange)
					{
						if(game.tileMap.canMove(sprites[i].tileX, sprites[i].tileY, 1))
						{
							sprites[i].py -= 5;
							sprites[i].facing = 1;
						}
					}
					else if(sprites[i].tileY < targetY - sprites[i].sightRange)
					{
						if (game.tileMap.canMove(sprites[i].tileX, sprites[i].tileY, 0))
						{
							sprites[i].py += 5;
							sprites[i].facing = 0;
						}
					}
				}
			}
			else
			{
				// Same movement rule for the reserve minions, limited to active ones.
				if(sprites[i].isActive() && sprites[i].state == 0 && sprites[i].tileX < targetX + (GameVars.screenWidth >> 4) + 1 && sprites[i].tileX > targetX - (GameVars.screenWidth >> 4) + 1 && sprites[i].tileY < targetY + (GameVars.gameHeight >> 4) + 1 && sprites[i].tileY > targetY - (GameVars.gameHeight >> 4) + 1)
				{
					if(sprites[i].tileX > targetX + sprites[i].sightRange)
					{
						if (game.tileMap.canMove(sprites[i].tileX, sprites[i].tileY, 2))
						{
							sprites[i].px -= 5;
							sprites[i].facing = 2;
						}
					}
					else if(sprites[i].tileX < targetX - sprites[i].sightRange)
					{
						if (game.tileMap.canMove(sprites[i].tileX, sprites[i].tileY, 3))
						{
							sprites[i].px += 5;
							sprites[i].facing = 3;
						}
					}
					else if(sprites[i].tileY > targetY + sprites[i].sightRange)
					{
						if (game.tileMap.canMove(sprites[i].tileX, sprites[i].tileY, 1))
						{
							sprites[i].py -= 5;
							sprites[i].facing = 1;
						}
					}
					else if(sprites[i].tileY < targetY - sprites[i].sightRange)
					{
						if (game.tileMap.canMove(sprites[i].tileX, sprites[i].tileY, 0))
						{
							sprites[i].py += 5;
							sprites[i].facing = 0;
						}
					}
				}
			}
			// The tile is recomputed from pixels after every move: px 80 is tile 5, and after one
			// 5-pixel step left px 75 is tile 4.
			sprites[i].tileX = sprites[i].px >> 4;
			sprites[i].tileY = sprites[i].py >> 4;
		}
		// Timer-driven state changes. Most types enter attack state 2 when stateTimer reaches 0
		// and hit points remain, whatever their current state, and the reaction state 4 ends on
		// its animation's last frame.
		for(int i = 0; i < sprites.length; i++)
		{
			switch(sprites[i].type)
			{
				case 0:
					if(sprites[i].hp > 0 && sprites[i].stateTimer == 0) sprites[i].state = 2;
					switch(sprites[i].state)
					{
						case 4:
							// For walkers the reaction ends on the last frame of animations 8 to
							// 11: back to walking with hit points left, otherwise dying.
							if((sprites[i].getAnimation() == 8 || sprites[i].getAnimation() == 9 || sprites[i].getAnimation() == 10 || sprites[i].getAnimation() == 11) && sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 0;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				case 2:
					if(sprites[i].hp > 0 && sprites[i].stateTimer == 0) sprites[i].state = 2;
					switch(sprites[i].state)
					{
						case 4:
							if((sprites[i].getAnimation() == 9 || sprites[i].getAnimation() == 8 || sprites[i].getAnimation() == 10 || sprites[i].getAnimation() == 11) && sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 0;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				case 3:
				// Types 3 and 9 only need the attack trigger; updateStates() ends their reactions
				// itself.
				case 9:
					if(sprites[i].hp > 0 && sprites[i].stateTimer == 0) sprites[i].state = 2;
					break;
				case 4:
					if(sprites[i].hp > 0 && sprites[i].stateTimer == 0) sprites[i].state = 2;
					switch(sprites[i].state)
					{
						case 4:
							if((sprites[i].getAnimation() == 17 || sprites[i].getAnimation() == 16 || sprites[i].getAnimation() == 18 || sprites[i].getAnimation() == 19 || sprites[i].getAnimation() == 20 || sprites[i].getAnimation() == 21 || sprites[i].getAnimation() == 22 || sprites[i].getAnimation() == 23) && sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								// Type 4 rests in state 1, not 0, after a reaction.
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				case 5:
					switch(sprites[i].state)
					{
						// Types 5, 6, 10 and 12 advance phase each time an attack starts and wrap
						// around. Type 5 goes 0 to 5, so phase 5 becomes 0. They do not test hit
						// points here.
						case 0:
						case 1:
							if(sprites[i].stateTimer == 0)
							{
								sprites[i].state = 2;
								if(sprites[i].phase < 5) sprites[i].phase++;
								else sprites[i].phase = 0;
							}
							break;
						case 4:
							if(sprites[i].getAnimation() == 1 && sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							// This test runs after the reaction check, so an expired timer can
							// send a sprite straight from its reaction into an attack.
							if(sprites[i].stateTimer == 0)
							{
								sprites[i].state = 2;
								if(sprites[i].phase < 5) sprites[i].phase++;
								else sprites[i].phase = 0;
							}
							break;
						default:
							break;
					}
					break;
				case 6:
					switch(sprites[i].state)
					{
						case 1:
							if(sprites[i].stateTimer == 0)
							{
								sprites[i].state = 2;
								// Type 6 wraps after phase 4, giving five patterns.
								if(sprites[i].phase < 4) sprites[i].phase++;
								else sprites[i].phase = 0;
							}
							break;
						case 4:
							if(sprites[i].getAnimation() == 1 && sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							if(sprites[i].stateTimer == 0)
							{
								sprites[i].state = 2;
								if(sprites[i].phase < 4) sprites[i].phase++;
								else sprites[i].phase = 0;
							}
							break;
						default:
							break;
					}
					break;
				case 7:
					if(sprites[i].hp > 0 && sprites[i].stateTimer == 0) sprites[i].state = 2;
					switch(sprites[i].state)
					{
						case 4:
							if((sprites[i].getAnimation() == 8 || sprites[i].getAnimation() == 9 || sprites[i].getAnimation() == 10 || sprites[i].getAnimation() == 11) && sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 0;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				case 8:
					if(sprites[i].hp > 0 && sprites[i].stateTimer == 0) sprites[i].state = 2;
					switch(sprites[i].state)
					{
						case 4:
							if((sprites[i].getAnimation() == 8 || sprites[i].getAnimation() == 9 || sprites[i].getAnimation() == 10 || sprites[i].getAnimation() == 11) && sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 0;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				case 10:
					switch(sprites[i].state)
					{
						case 0:
						case 1:
							if(sprites[i].stateTimer == 0)
							{
								sprites[i].state = 2;
								// Type 10 alternates between phases 0 and 1.
								if(sprites[i].phase < 1) sprites[i].phase++;
								else sprites[i].phase = 0;
							}
							break;
						case 4:
							if(sprites[i].getAnimation() == 2 && sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							if(sprites[i].stateTimer == 0)
							{
								sprites[i].state = 2;
								if(sprites[i].phase < 1) sprites[i].phase++;
								else sprites[i].phase = 0;
							}
							break;
						default:
							break;
					}
					break;
				case 11:
					if(sprites[i].hp > 0 && sprites[i].stateTimer == 0) sprites[i].state = 2;
					switch(sprites[i].state)
					{
						case 4:
							if(sprites[i].getAnimation() == 3 && sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				case 12:
					switch(sprites[i].state)
					{
						case 0:
						case 1:
							if(sprites[i].stateTimer == 0)
							{
								sprites[i].state = 2;
								// Type 12 cycles phases 0 to 3.
								if(sprites[i].phase < 3) sprites[i].phase++;
								else sprites[i].phase = 0;
							}
							break;
						case 4:
							if(sprites[i].getAnimation() == 2 && sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							if(sprites[i].stateTimer == 0)
							{
								sprites[i].state = 2;
								if(sprites[i].phase < 3) sprites[i].phase++;
								else sprites[i].phase = 0;
							}
							break;
						default:
							break;
					}
					break;
				// Type 13 has no timer trigger, so it only leaves its reaction.
				case 13:
					switch(sprites[i].state)
					{
						case 4:
							if(sprites[i].getAnimation() == 1 && sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				case 14:
					if(sprites[i].hp > 0 && sprites[i].stateTimer == 0) sprites[i].state = 2;
					switch(sprites[i].state)
					{
						case 4:
							if(sprites[i].getAnimation() == 1 && sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				case 15:
					if(sprites[i].hp > 0 && sprites[i].stateTimer == 0) sprites[i].state = 2;
					switch(sprites[i].state)
					{
						case 4:
							if(sprites[i].getAnimation() == 1 && sprites[i].getFrame() == sprites[i].getFrameCount() - 1)
							{
								if(sprites[i].hp > 0) sprites[i].state = 1;
								else sprites[i].state = 3;
							}
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
			// Counts down to zero and stops; attacks and rests reset it to stateDuration.
			if(sprites[i].stateTimer > 0) sprites[i].stateTimer--;
		}
		// Runs after the transitions above, so a sprite that just entered state 2 gets its attack
		// animation in the same update.
		updateStates();
		if(aiController != null) aiController.updateBullets();
		// Drop pickup: an active drop touching the player sets a GameVars flag chosen by its kind
		// and is switched off, so each drop is collected once.
		for(int i = 0; i < effects.length; i++)
		{
			if(effects[i].active && Actor.collides(effects[i].midlet.gameData.playerSprite, (byte) 0, effects[i].sprite, (byte) 0))
			{
				switch(effects[i].kind)
				{
					case 1:
					case 2:
					case 3:
						// Kinds 1, 2 and 3 all set the same flag; other kinds are switched off
						// without setting anything.
						GameVars.potionReady = true;
						break;
					case 4:
						GameVars.shieldReady = true;
						break;
					case 5:
						GameVars.blastReady = true;
						break;
					default:
						break;
				}
				effects[i].active = false;
			}
		}
		boolean result = false;
		// Stage 9 keeps respawning wave slots on their wave tiles with full hit points.
		if(game.stage == 9)
		{
			for(int i = 0; i < sprites.length - 3; i++)
			{
				if(!sprites[i].isActive())
				{
					// respawnTimer counts updates spent inactive: it climbs from 0 to 50 over 50
					// calls, and the 51st call respawns the sprite and resets the counter.
					if(sprites[i].respawnTimer == 50)
					{
						sprites[i].px = DataTables.levelWaves[level][i][1] << 4;
						sprites[i].py = DataTables.levelWaves[level][i][2] << 4;
						sprites[i].tileX = DataTables.levelWaves[level][i][1];
						sprites[i].tileY = DataTables.levelWaves[level][i][2];
						sprites[i].setPosition(game.tileMap.offsetX + sprites[i].px, game.tileMap.offsetY + sprites[i].py);
						sprites[i].hp = DataTables.unitStats[sprites[i].type][0];
						sprites[i].stateTimer = sprites[i].stateDuration;
						sprites[i].setAnimation((byte)0);
						sprites[i].stateTimer = sprites[i].stateDuration;
						sprites[i].state = 0;
						if(game.stage == 9) sprites[i].difficulty = 1;
						else sprites[i].difficulty = 0;
						sprites[i].respawnTimer = 0;
						sprites[i].setActive(true);
					}
					else sprites[i].respawnTimer++;
				}
			}
		}
		// Each stage branch below either saves (when not paused) or, the first time while paused,
		// sets afterTalk, shows the finish screen and clears paused; once paused is false, later
		// calls that still meet the condition take the save path.
		if(game.stage == 4)
		{
			// Starts at 1 and drops by one per inactive wave slot, so it is 0 exactly when one
			// wave slot is inactive; bullets[0] must also have finished its death animation.
			int remainingEnemy = 1;
			for(int i = 0; i < sprites.length - 3; i++)
			{
				if(!sprites[i].isActive()) remainingEnemy--;
			}
			if(remainingEnemy == 0 && !bullets[0].isActive())
			{
				if(!game.paused) result = true;
				else
				{
					GameVars.afterTalk = 100;
					game.showLevelFinish();
					game.paused = false;
				}
			}
		}
		else if(game.stage == 8)
		{
			// Counts inactive wave slots; the branch fires when exactly three are inactive.
			int remainingEnemy = 0;
			for(int i = 0; i < sprites.length - 3; i++)
			{
				if(!sprites[i].isActive()) remainingEnemy++;
			}
			if(remainingEnemy == 3)
			{
				if(!game.paused) result = true;
				else
				{
					GameVars.afterTalk = 100;
					game.showLevelFinish();
					game.paused = false;
				}
			}
		}
		else if(game.stage == 9)
		{
			// Stage 9 ends on the kill count, which keeps rising while respawns continue.
			if(kills >= 200)
			{
				if(!game.paused) result = true;
				else
				{
					GameVars.afterTalk = 100;
					game.showLevelFinish();
					game.paused = false;
				}
			}
		}
		else if(game.stage == 12)
		{
			// Same one-inactive-slot test as stage 4, but while paused it goes to the
			// level-completed screen with afterTalk 2.
			int remainingEnemy = 1;
			for(int i = 0; i < sprites.length - 3; i++)
			{
				if(!sprites[i].isActive()) remainingEnemy--;
			}
			if(remainingEnemy == 0 && !bullets[0].isActive())
			{
				if(!game.paused) result = true;
				else
				{
					GameVars.afterTalk = 2;
					Midlet.canvas.setScreen(new LevelCompletedScreen(game));
					game.paused = false;
				}
			}
		}
		// Saves once per update() call in which a non-paused stage met its condition.
		if(result) game.saveGame();
	}

	/**
	 * Draw step that also advances animation: every sprite's frame moves on each call, so
	 * animation speed follows the render rate. It draws enemies, drops, death animations,
	 * projectiles and, on stage 9, the kill counter and health bar.
	 */
	public final void render(Graphics g)
	{
		for(int i = 0; i < sprites.length; i++)
		{
			// Advances frames even for inactive or off-screen sprites, which keeps getFrame()
			// tests in updateStates() moving.
			sprites[i].nextFrame();
			// Screen position is rebuilt from map pixels each frame, overwriting any position
			// spawnExtra() set.
			sprites[i].setPosition(game.tileMap.offsetX + sprites[i].px, game.tileMap.offsetY + sprites[i].py);
			// Drawn only when strictly inside the play area (x and y greater than 0), so a sprite
			// exactly at the edge is skipped.
			if(sprites[i].getX() > 0 && sprites[i].getX() < GameVars.screenWidth && sprites[i].getY() > 0 && sprites[i].getY() < GameVars.gameHeight &&sprites[i].isActive()) sprites[i].paint(g);
			GameObject effect = effects[i];
			// kinds 9 and -1 are never drawn
			if(effect.active && effect.kind != 9 && effect.kind != -1)
			{
				// The drop's animation index is its state value.
				if(effect.sprite.getAnimation() != effect.state) effect.sprite.setAnimation(effect.state);
				// Drops hold map coordinates; adding the map offset converts them to screen
				// coordinates.
				effect.sprite.setPosition(effect.midlet.tileMap.offsetX + effect.x, effect.midlet.tileMap.offsetY + effect.y);
				effect.sprite.nextFrame();
				effect.sprite.paint(g);
			}
			// Resets the clip to the full screen before the next slot is drawn.
			g.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);
		}
		for(int i = 0; i < bullets.length; i++)
		{
			if(bullets[i].isActive())
			{
				// The death animation follows its enemy's last screen position, because both
				// arrays share the slot index.
				bullets[i].setPosition(sprites[i].getX(), sprites[i].getY());
				bullets[i].nextFrame();
				bullets[i].paint(g);
				// One-shot: switched off on its last frame, which frees the slot for
				// updateStates() and for the stage 4 and 12 end test.
				if(bullets[i].getFrame() == bullets[i].getFrameCount() - 1) bullets[i].setActive(false);
			}
		}
		if(aiController != null) aiController.render(g);
		// Stage 9 overlay: remaining kills, the first wave slot's image and its health bar.
		if(game.stage == 9)
		{
			g.setColor(0);
			// The text is drawn twice, first in black one pixel left and up, then in colour,
			// giving a shadow.
			g.drawString("Remaining enemy:" + (200 - kills), GameVars.screenWidth - 1, 0, Graphics.RIGHT | Graphics.TOP);
			g.setColor(3, 246, 255);
			g.drawString("Remaining enemy:" + (200 - kills), GameVars.screenWidth, 1, Graphics.RIGHT | Graphics.TOP);
			g.drawImage(npcImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			// The bar is clipped to hp as a percentage of max times the image width, with integer
			// steps: hp 30 of 120 and a 60-pixel image give 25 percent, then 1500 / 100 = 15
			// pixels.
			g.setClip(npcImage.getWidth() + 2, 10, 100 * sprites[0].hp / DataTables.unitStats[sprites[0].type][0] * hpImage.getWidth() / 100, hpImage.getHeight());
			g.drawImage(hpImage, npcImage.getWidth() + 2, 10, Graphics.TOP | Graphics.LEFT);
			// Restores the full-screen clip so later drawing is not cut to the bar.
			g.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);
		}
	}
}
