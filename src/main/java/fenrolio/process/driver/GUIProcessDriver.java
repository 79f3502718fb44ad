package fenrolio.process.driver;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import fenrolio.process.ProcessEngine;
import fenrolio.process.connection.GeneralProcessConnectionInterface;
import fenrolio.process.graphics.gui.*;

/**
 * 機能：GUI部品（ウィンドウ、ボタン、テキスト、スライダー…）を提供するドライバー<br>
 * The SYSTEM_PROCESS_DRIVER_GUI_* functions (FUNCTION), reached through a
 * ConnectionFunctionCallKernel. create&lt;Kind&gt; makes a mount of that kind and returns its id,
 * its slot in mount (null = free); every other function takes a mount id first and calls the
 * mount's operation of the same name with the other arguments (add and remove take the child's
 * id, lists are the remaining arguments, setImage takes an image buffer ID, setEventSource a 3D
 * engine). Values travel as strings; getters return theirs (bounds and colours as four values),
 * the others the mount id. The host sets engine, graphicsDriver and graphics3DDriver.
 */
public class GUIProcessDriver implements GeneralProcessConnectionInterface {

	public static final String PREFIX = "SYSTEM_PROCESS_DRIVER_GUI_";

	/**
	 * 関数名（PREFIX に続く部分）
	 */
	public static final String[] FUNCTION = { "createFrame", "createButton", "createTextField", "createTextArea",
		"createTextLabel", "createImageLabel", "createCheckBox", "createListArea", "createSelectField",
		"createSelectArea", "createSlider", "createNativeTextField", "createNativeTextArea", "createPanel",
		"createTabPanel", "createScrollPanel", "add", "remove", "dispose", "setBounds", "getBounds", "getInnerBounds",
		"setVisible", "repaint", "setText", "getText", "appendText", "setForeground", "setBackground", "getForeground",
		"getBackground", "setImageID", "getImageID", "setImage", "setState", "getState", "setList", "getList",
		"getListSelected", "setListSelected", "addItem", "setIntValue", "getIntValue", "setDoubleValue",
		"getDoubleValue", "setIntArrayValue", "getIntArrayValue", "setEventSource" };

	public ProcessEngine engine;

	public GraphicsProcessDriver graphicsDriver;

	public Graphics3DProcessDriver graphics3DDriver;

	public GUIProcessMount[] mount;

	public void init() {
	}

	public void dispose() {
	}

	public boolean isProcessable(String name) {
		// The name must be PREFIX followed by exactly one of the FUNCTION names; anything else is
		// left to other connections.
		return name.startsWith(PREFIX) && Arrays.asList(FUNCTION).contains(name.substring(PREFIX.length()));
	}

	public String[] process(String name, String[] args) {
		String function = name.substring(PREFIX.length());
		if (function.startsWith("create")) {
			// substring(6) drops "create", e.g. "createSlider" gives "Slider". The one-element
			// reply is the new mount's id.
			return new String[] { "" + create(function.substring(6), args) };
		}
		// args[0] must be the id of a live mount; the non-numeric or out-of-range cases throw.
		final GUIProcessMount target = mount[Integer.parseInt(args[0])];
		// rest is every argument after the mount id, which setList, setListSelected and
		// setIntArrayValue take whole.
		String[] rest = Arrays.copyOfRange(args, 1, args.length);
		switch (function) {
		case "add":
			// An optional third argument goes first to add; without it an empty string is passed.
			target.add((args.length == 3) ? args[2] : "", mount[Integer.parseInt(args[1])].getComponent());
			break;
		case "remove":
			target.remove(mount[Integer.parseInt(args[1])].getComponent());
			break;
		case "dispose":
			target.disposeResource();
			// Clearing the slot lets getAvailableMountIndex hand this id out again.
			mount[target.id] = null;
			break;
		case "setBounds":
			target.setBounds(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]));
			break;
		case "getBounds":
			return toText(target.getBounds());
		case "getInnerBounds":
			return toText(target.getInnerBounds());
		case "setVisible":
			target.setVisible(Boolean.parseBoolean(args[1]));
			break;
		case "repaint":
			target.repaint();
			break;
		case "setText":
			target.setText(args[1]);
			break;
		case "getText":
			return new String[] { target.getText() };
		case "appendText":
			target.appendText(args[1]);
			break;
		case "setForeground":
			// Four integers. The getter returns the colour as red, green, blue, alpha.
			target.setForeground(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]));
			break;
		case "setBackground":
			target.setBackground(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]));
			break;
		case "getForeground":
			return toText(target.getForeground());
		case "getBackground":
			return toText(target.getBackground());
		case "setImageID":
			target.setImageID(Integer.parseInt(args[1]));
			break;
		case "getImageID":
			return new String[] { "" + target.getImageID() };
		case "setImage":
			// An image label shows the image of its ID (ImageLabelMount.setImage reads it there).
			target.setImageID(Integer.parseInt(args[1]));
			// args[1] indexes graphicsDriver.image, so it must be a valid image buffer ID.
			target.setImage(graphicsDriver.image[Integer.parseInt(args[1])]);
			break;
		case "setState":
			target.setState(Boolean.parseBoolean(args[1]));
			break;
		case "getState":
			return new String[] { "" + target.getState() };
		case "setList":
			target.setList(rest);
			break;
		case "getList":
			return target.getList();
		case "getListSelected":
			return target.getListSelected();
		case "setListSelected":
			target.setListSelected(rest);
			break;
		case "addItem":
			target.addItem(args[1]);
			break;
		case "setIntValue":
			target.setIntValue(Integer.parseInt(args[1]));
			break;
		case "getIntValue":
			return new String[] { "" + target.getIntValue() };
		case "setDoubleValue":
			target.setDoubleValue(Double.parseDouble(args[1]));
			break;
		case "getDoubleValue":
			return new String[] { "" + target.getDoubleValue() };
		case "setIntArrayValue":
			int[] value = new int[rest.length];
			for (int i = 0; i < rest.length; i++) {
				value[i] = Integer.parseInt(rest[i]);
			}
			target.setIntArrayValue(value);
			break;
		case "getIntArrayValue":
			int[] given = target.getIntArrayValue();
			String[] text = new String[given.length];
			for (int i = 0; i < given.length; i++) {
				text[i] = "" + given[i];
			}
			return text;
		case "setEventSource":
			// Drags on the mount turn the 3D engine's world; the mount then shows the new picture.
			graphics3DDriver.engine3D[Integer.parseInt(args[1])].setEventSource(target.getComponent());
			// Every call adds one more listener, so calling it twice repaints twice per drag.
			target.getComponent().addMouseMotionListener(new MouseAdapter() {
				public void mouseDragged(MouseEvent e) {
					target.repaint();
				}
			});
			break;
		}
		// Calls that are not getters return the mount id as it was given.
		return new String[] { args[0] };
	}

	/**
	 * Makes a mount of the kind and gives it its id, the engine and the image table on the event
	 * thread, so that none of its events (a frame's constructor shows it) is handled before.
	 */
	public int create(final String kind, final String[] args) {
		// The slot stays null until the maker fills it, so two creates racing between here and the
		// assignment could receive the same index.
		final int index = getAvailableMountIndex();
		Runnable maker = new Runnable() {
			public void run() {
				GUIProcessMount made = createMount(kind, args);
				made.id = index;
				made.engine = engine;
				made.driver = graphicsDriver;
				// Events are switched on only after id, engine and driver are set.
				made.EVENT_ENABLED = true;
				// The mount is stored last, so a mount reached through the table is always fully
				// set up.
				mount[index] = made;
			}
		};
		try {
			// EventQueue.invokeAndWait throws if it is called on the dispatch thread, so in that
			// case the maker runs directly.
			if (EventQueue.isDispatchThread()) {
				maker.run();
			} else {
				EventQueue.invokeAndWait(maker);
			}
		} catch (Exception e) {
			// The maker's own exception is passed on rather than the wrapper invokeAndWait puts
			// around it.
			throw new RuntimeException((e.getCause() == null) ? e : e.getCause());
		}
		return index;
	}

	/**
	 * The slider's orientation is 1 (horizontal) or 2 (vertical); with a range of two integers it
	 * moves by whole numbers (onSliderMove gets an int), else by decimals (a float), in rate
	 * steps when a fourth argument is given. A panel lays out nothing: children keep their bounds.
	 */
	GUIProcessMount createMount(String kind, String[] a) {
		switch (kind) {
		case "Frame":
			return (a.length == 4) ? new FrameMount(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])) : new FrameMount();
		case "Button":
			return new ButtonMount();
		case "TextField":
			return new TextFieldMount();
		case "TextArea":
			return new TextAreaMount();
		case "TextLabel":
			return new TextLabelMount();
		case "ImageLabel":
			return new ImageLabelMount();
		case "CheckBox":
			return new CheckBoxMount();
		case "ListArea":
			return new ListAreaMount();
		case "SelectField":
			return new SelectFieldMount();
		case "SelectArea":
			return new SelectAreaMount();
		case "NativeTextField":
			return new NativeTextFieldMount();
		case "NativeTextArea":
			return new NativeTextAreaMount();
		case "Panel":
			return new PanelMount(null);
		case "TabPanel":
			return new TabPanelMount();
		case "ScrollPanel":
			return new ScrollPanelMount();
		}
		// Any kind not listed above is treated as a slider; a[0] is its orientation.
		int orientation = Integer.parseInt(a[0]);
		if (a.length == 1) {
			return new SliderMount(orientation);
		}
		if (a.length == 4) {
			// With four arguments the range is read as decimals and a[3] sets the steps.
			return new SliderMount(orientation, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Integer.parseInt(a[3]));
		}
		// Only whole-number text with an optional minus sign counts as an integer, so "1.0" makes
		// a decimal slider.
		if (a[1].matches("-?\\d+") && a[2].matches("-?\\d+")) {
			return new SliderMount(orientation, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
		}
		return new SliderMount(orientation, Double.parseDouble(a[1]), Double.parseDouble(a[2]));
	}

	/**
	 * Returns the lowest empty mount slot, creating 32 slots on first use; when all are full the
	 * array grows by one and the new last index is returned.
	 */
	public int getAvailableMountIndex() {
		if (mount == null) {
			mount = new GUIProcessMount[32];
		}
		int index = Graphics2DProcessDriver.getEmptyIndex(mount, 0);
		if (index == mount.length) {
			mount = Arrays.copyOf(mount, index + 1);
		}
		return index;
	}

	/**
	 * Waits while a window of the script is shown: its handlers go on running the script until
	 * the last one is closed. Events already posted (a closed window's onWindowHide) are handled
	 * before it returns.
	 */
	public void waitForWindows() {
		if (mount == null) {
			return;
		}
		for (int i = 0; i < mount.length; i++) {
			GUIProcessMount frame = mount[i];
			// Only mounts of type 100 whose component is shown keep the wait going.
			if (frame != null && frame.type == 100 && frame.component != null && frame.component.isVisible()) {
				engine.sleep(100);
				// After each sleep the scan starts again from slot 0, so a window opened meanwhile
				// is also waited for.
				i = -1;
			}
		}
		try {
			// The empty task runs only after every event already queued, so those events are
			// handled before this method returns.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * The four values are x, y, width and height, the order setBounds takes.
	 */
	static String[] toText(Rectangle r) {
		return new String[] { "" + r.x, "" + r.y, "" + r.width, "" + r.height };
	}

	static String[] toText(Color c) {
		return new String[] { "" + c.getRed(), "" + c.getGreen(), "" + c.getBlue(), "" + c.getAlpha() };
	}
}
