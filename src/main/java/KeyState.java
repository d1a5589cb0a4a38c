/**
 * Holds the pressed state of each key as flags that the screens poll, set on press and cleared on
 * release by key code. Some presses act at once on static GameScreen fields instead. While
 * GameScreen.introTimer is under 30, key -4 spends score on an item and key -6 ends that state,
 * and in menu mode 1 keys -1 and -2 cycle menuState.
 */
public class KeyState {
	// 单键状态
	boolean upHeld = false;
	boolean downHeld = false;
	boolean leftHeld = false;
	boolean rightHeld = false;
	boolean selectHeld = false;
	boolean softHeld = false;
	boolean fireHeld = false;
	// 数字按键（0..9）
	boolean[] digitHeld = new boolean[10];

	public KeyState() {
		// 初始全部设为未按下
		for (int i = 0; i < 10; i++)
			digitHeld[i] = false;
	}

	// 处理按键按下
	public void pressKey(int key) {
		// With introTimer under 30 and pendingReset set, -1 and -2 move selectedItem, clamped to
		// 0..2, and set no held flag; otherwise menu mode 1 wraps menuState in 0..3, e.g. 0 minus
		// one becomes 3.
		if (key == -1) {
			if (GameScreen.introTimer < 30 && MenuScreen.pendingReset) {
				GameScreen.selectedItem--;
				if (GameScreen.selectedItem < 0) GameScreen.selectedItem = 0;
			} else {
				if (GameScreen.inMenu && GameScreen.menuMode == 1) {
					GameScreen.menuState--;
					if (GameScreen.menuState < 0) GameScreen.menuState = 3;
				}
				upHeld = true;
			}
		}
		if (key == -2) {
			if (GameScreen.introTimer < 30 && MenuScreen.pendingReset) {
				GameScreen.selectedItem++;
				if (GameScreen.selectedItem > 2) GameScreen.selectedItem = 2;
			} else {
				if (GameScreen.inMenu && GameScreen.menuMode == 1) {
					GameScreen.menuState++;
					if (GameScreen.menuState > 3) {
						GameScreen.menuState = 0;
					}
				}
				downHeld = true;
			}
		}
		if (key == -3) {
			leftHeld = true;
		}
		if (key == -4) {
			if (GameScreen.introTimer < 30) {
				// selectedItem picks what is bought: 0 adds health, 1 a key, 2 ammo, each only
				// when score covers the price, e.g. score 100 and price 30 leaves 70.
				switch (GameScreen.selectedItem) {
					case 0:
						if (GameScreen.score >= GameScreen.lifePrice) {
							GameScreen.score = GameScreen.score - GameScreen.lifePrice;
							if (GameScreen.score < 0) GameScreen.score = 0;
							GameScreen.playerHealth++;
						}
						break;
					case 1:
						if (GameScreen.score >= GameScreen.keyPrice) {
							GameScreen.score = GameScreen.score - GameScreen.keyPrice;
							if (GameScreen.score < 0) GameScreen.score = 0;
							GameScreen.keyCount++;
						}
						break;
					case 2:
						if (GameScreen.score >= GameScreen.ammoPrice) {
							GameScreen.score = GameScreen.score - GameScreen.ammoPrice;
							if (GameScreen.score < 0) GameScreen.score = 0;
							GameScreen.ammoCount++;
						}
						break;
				}
			} else {
				// Outside that state the key only marks rightHeld, which releaseKey clears either
				// way.
				rightHeld = true;
			}
		}
		if (key == -6) {
			if (GameScreen.introTimer < 30) {
				// Raising introTimer to 30 ends this state, so later -4 and -6 presses act as
				// plain held keys.
				GameScreen.introTimer = 30;
				MenuScreen.pendingReset = false;
			} else {
				selectHeld = true;
			}
		}
		if (key == -5) {

			fireHeld = true;
		}
		if (key == -7) {
			softHeld = true;
		}
		// 数字键：键码 48..57 -> 0..9
		if (key >= 48 && key <= 57) {
			// Codes 48..57 are the digit keys, e.g. 53 sets digitHeld[5].
			digitHeld[key - 48] = true;
		}
	}

	// 处理按键抬起
	public void releaseKey(int key) {
		// Every release of any key sets GameScreen.musicOn back to true.
		GameScreen.musicOn = true;

		if (key == -1) upHeld = false;
		if (key == -2) downHeld = false;
		if (key == -3) leftHeld = false;

		if (key == -4) rightHeld = false;


		if (key == -6) selectHeld = false;
		if (key == -5) fireHeld = false;
		if (key == -7) softHeld = false;
		if (key >= 48 && key <= 57) digitHeld[key - 48] = false;
	}

}
