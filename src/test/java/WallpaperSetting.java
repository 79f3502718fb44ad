import fenrolio.system.PinsetApplication;
import fenrolio.system.PinsetOperatorKernel;

/**
 * Designed (.pin) SETTING application registered from an application folder in DesktopTest: it
 * chooses wall.png as the wallpaper.
 */
public class WallpaperSetting extends PinsetApplication {
	public WallpaperSetting() {
		// The application is registered for SETTING only.
		extention = new String[] { "SETTING" };
	}

	public void generate(PinsetOperatorKernel kernel) {
		kernel.setWallpaperValue("wall.png");
	}
}
