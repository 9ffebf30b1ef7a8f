/*
 * Builds the main window: a north bar of option widgets, buttons and a menu, a south status bar,
 * and a desktop pane for internal frames. All controls report to one ControlListener, and option
 * widgets are kept in maps keyed by Option. The title is padded with spaces so a trailing string
 * sits at the right edge, and the status text is cut to the bar width; both are redone on every
 * resize. Clipboard methods read a file list from the system clipboard and open it in a
 * FileBrowser marked for copy or move.
 */
package belveZa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultDesktopManager;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Main FileManager GUI 
 */
public final class MainFrame extends JFrame implements ComponentListener{
	private String version = "";
	
	private static int defaultWidth = 1000, defaultHeight = 800;

	AppSettings settings = new AppSettings(this);
	private ControlListener listener = new ControlListener(this);
	JDesktopPane desktop;
	private JLabel statusLabel;
	ExplorerManager controller;
	private String statusText = "";
    private JMenu mainMenu;
	private boolean shareware;
    public HashMap menuItems = new HashMap();
	public HashMap checkBoxes =  new HashMap();
	private HashMap spinners =  new HashMap();

	/**
     * sets gui features
     * 
     * @param controller
     * @param version
     */
    @SuppressWarnings("deprecation")
	MainFrame(ExplorerManager controller, String version, boolean shareware){

		this.version = version;
		
		// Runs before the widgets below read their initial values from settings.store.
		this.settings.applySettings();
		
		//set GUI as windows standard
		try{
			// The length check keeps substring(0,7) from throwing on short OS names; only names
			// starting with Windows get the system look and feel, and any exception keeps the
			// default look.
			if(System.getProperty("os.name").length()>6){
				if(System.getProperty("os.name").substring(0,7).equals("Windows")){
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				}
			}
			SwingUtilities.updateComponentTreeUI(this);
		} catch(Exception c){
			//do nothing
		}

        //pass shareware option
        this.shareware = shareware;

		this.controller = controller;
		this.desktop = new JDesktopPane();
		
		//iconImage
		this.setIconImage(ResourceUtil.loadImage("/BelveZa.gif", this));

		int screenwidth = this.getScreenWidth();
		int screenheight = this.getScreenHeight()-60;

		this.desktop.setDesktopManager(new DefaultDesktopManager());
		//set size
		int width = defaultWidth;
		// The window is never wider or taller than the screen area: on an 800 pixel wide screen
		// the width becomes 800.
		if(screenwidth<defaultWidth) width = screenwidth;
		int height = defaultHeight;
		if(screenheight<defaultHeight) height = screenheight;

        // Centres horizontally but puts only a quarter of the spare height above the window: on a
        // 1280 by 1024 screen the usable height is 964, so the 1000 by 800 window lands at x 140,
        // y 41.
        setBounds((screenwidth-width)/2,(screenheight-height)/4,width,height);
		
		//options
		Container op = new Container();
		op.setLayout(new FlowLayout());

        //init menu bar
        mainMenu = new JMenu(AppSettings.bundle.getString("MAINMENU"));
        JMenu flagmenu = new JMenu(AppSettings.bundle.getString("FLAGMENU"));
        JMenu optionsmenu = new JMenu(AppSettings.bundle.getString("OPTIONSMENU"));
        JMenuBar menubar = new JMenuBar();
        
        menubar.add(this.mainMenu);
        op.add(menubar);
		
        //init boolean stuff
        Component c;
        // An option can show up in several places; one shown in both menus gets two items, but
        // menuItems keeps only the options-menu one because the second put replaces the first.
        for(Option key:Option.values()){

            if(key.isShownIn(OptionFlag.SHOWSWITCHMENU)){
                JCheckBoxMenuItem i = new JCheckBoxMenuItem(key.getLabel(),(Boolean)this.settings.store.getValue(key));
                i.setName(key.name());
                flagmenu.add(i);
                i.addItemListener(this.listener);
                this.menuItems.put(key,i);
			}
            if(key.isShownIn(OptionFlag.SHOWOPTIONSMENU)){
                JCheckBoxMenuItem i = new JCheckBoxMenuItem(key.getLabel(),(Boolean)this.settings.store.getValue(key));
                i.setName(key.name());
                optionsmenu.add(i);
                i.addItemListener(this.listener);
                this.menuItems.put(key,i);
            }
            if(key.isShownIn(OptionFlag.SHOWNNORTH)){
                c = null;
                // Boolean options become checkboxes wired to the listener; int options become
                // spinners whose NumberSpinnerModel works on the settings store, and they get no
                // listener here.
                switch(key.getType()){
                    case BOOLEAN:
                        c = new JCheckBox(key.getLabel(),(Boolean)this.settings.store.getValue(key));
                        ((JCheckBox)c).addItemListener(this.listener);
                        this.checkBoxes.put(key,(JCheckBox)c);
                        break;
                    case INT:
                        c = new JSpinner(new NumberSpinnerModel(key, this.settings.store));
                        this.spinners.put(key,(JSpinner)c);
                        break;
                    default:
                        break;
                }                        
                c.setName(key.name());
                op.add(c);
            }
        }
        this.mainMenu.add(optionsmenu);

		//other direct access button
        JButton[] buttons =  new JButton[this.settings.buttonLabels.length];
		
		JMenuItem r;
		JMenu allmenu = new JMenu(AppSettings.bundle.getString("ALIGNWINDOWS"));
        // Each button label yields a toolbar button and an entry in the align-windows menu, both
        // named by the label's index as a string, e.g. "2" for the third label, and both sent to
        // the same listener.
        for(int i = 0;i<this.settings.buttonLabels.length;i++){
			//init buttons
			buttons[i] = new JButton(this.settings.buttonLabels[i]);
            r = new JMenuItem(this.settings.buttonLabels[i]);
			r.setName(i+"");
			r.addActionListener(this.listener);
			allmenu.add(r);			
			buttons[i].setName(i+"");
			op.add(buttons[i]);
			buttons[i].addActionListener(this.listener);
		}
		this.add(op,BorderLayout.NORTH);

		//make status bar
		Container status = new Container();
		status.addMouseListener(this.listener);
		status.setLayout(new FlowLayout(FlowLayout.LEFT));

		//other controls
		JButton newExplorer = new JButton(AppSettings.bundle.getString("BUTTONNEWEXPLORER"));
		newExplorer.addActionListener(this.listener);

        //init menu entries
        r = new JMenuItem("Language");
        r.addActionListener(this.listener);

        this.mainMenu.add(allmenu);
        this.mainMenu.add(flagmenu);
        this.mainMenu.add(r);

        
		status.add(newExplorer);

	    this.statusLabel = new JLabel("...");
		status.add(this.statusLabel);
		this.add(status,BorderLayout.SOUTH);

		Container d = new Container();
		this.desktop.setBackground(Color.white);

		d.add(this.desktop);

		this.add(this.desktop,BorderLayout.CENTER);

		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		this.addComponentListener(this);

		this.updateTitle();

		// MainWindowCloseListener acts on windowClosed, which Swing fires only once the window is
		// disposed, so the DISPOSE_ON_CLOSE setting is what lets it run.
		this.addWindowListener(new WindowCloser(this,controller));

		this.setVisible(true);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.addWindowListener(new MainWindowCloseListener(this));
	}

	/**
	 * Builds the title from version and licence state, then pads it with spaces so the trailing
	 * string sits near the right edge of the caption.
	 */
	private void updateTitle(){
        String t;
        if(this.shareware){
            t = "BelveZa " + this.version +" - "+AppSettings.bundle.getString("SHAREWARE")+" - "+AppSettings.bundle.getString("PLEASEREGISTER");
        }else{
            t = "BelveZa " + this.version +" FULL";
        }
        String rs = "  filetools.example";
        int c = this.getWidth();
		int pos = 4;
		try{
			// Measuring uses the caption font from a desktop property; any exception during
			// measuring leaves pos at 4.
			Font font = (Font)Toolkit.getDefaultToolkit().getDesktopProperty("win.frame.captionFont");
			FontMetrics fm = this.getFontMetrics(font);
            double w1 = (fm.getStringBounds(t, this.getGraphics())).getWidth();
            double l = fm.getStringBounds(" ", this.getGraphics()).getWidth();
            double w2 = fm.getStringBounds(rs.trim(), this.getGraphics()).getWidth();
			//number of spaces to push the host name to the right
			pos = (new Double(((c-(w1-w2))/l)-131)).intValue();
            // Caps the full title at 255 characters by shrinking the padding.
            if((rs.length()+t.length())+pos > 255) pos = 255-(rs.length()+t.length());
		}catch(Exception ex){
			//on failure pos stays 4
		}
		String ls="";
		for(int i = 0; i<pos; i++){
            ls=ls+" ";
        }
        this.setTitle(t+ls+rs);

	}

	/**
     * return screen height
     * 
     * @return int 
     */
    final int getScreenHeight(){
		return this.getToolkit().getScreenSize().height;
	}

	/**
     * return screen width
     * 
     * @return int
     */
    final int getScreenWidth(){
		return this.getToolkit().getScreenSize().width;
	}

	/**
     * sets status 
     * 
     * @param t
     */
    public final void setStatus(String t){
		//available space for text
		this.statusText=t;
		// The full text is kept in statusText so a resize can cut it again from the original; the
		// space left is the bar width minus 10 and minus its first component, the new-explorer
		// button.
		int width = this.statusLabel.getParent().getWidth()-10-this.statusLabel.getParent().getComponent(0).getWidth();
		this.statusLabel.setForeground(new Color(0,0,0));
		this.statusLabel.setText(t);
		int len = t.length();
		// Shortens the text one character at a time from the end until it fits or is empty; the
		// first pass sets the full text again, so a 50 character text that fits only at 40
		// characters takes 11 passes.
		while((this.statusLabel.getFontMetrics(this.statusLabel.getFont()).stringWidth(this.statusLabel.getText())>width)&&len>0){
			String tt="";
			if(len>0) tt = t.substring(0,len);
			this.statusLabel.setText(tt);
			len--;
		}
	}

	/**
	 * Both title padding and status truncation depend on the frame width, so both are redone on
	 * resize.
	 */
	public final void componentResized(ComponentEvent evt){
		//adjust the title left out spaces if resized
		this.updateTitle();
		//also refresh status label as it may be cropped by resizing
        this.setStatus(this.statusText);
	}
	public final void componentMoved(ComponentEvent evt){}
	public final void componentShown(ComponentEvent evt){}
	public final void componentHidden(ComponentEvent evt){}

	/**
     * checks if a clipboard set is found
     * 
     * @param opt
     * @return boolean
     */
    //here also clipboard is checked
	public final boolean markClipboardFiles(String opt){
		List clip;
		if((clip=this.getClipboardFiles())!=null){
			//check if selection in systemClipboard is consistent
			boolean erroneous=false;
			FileBrowser fb = new FileBrowser();
			for(int i=0;i<clip.size();i++)
				if(!(((File)clip.get(i)).getParentFile().equals(((File)clip.get(0)).getParentFile()))) erroneous = true;
			if(!erroneous){
				fb.navigateTo(((File)clip.get(0)).getParentFile());
               	fb.startClipboard(opt==AppSettings.bundle.getString("MOVEFROMSYSTEMCLIPBOARD"));
				String s2 = AppSettings.bundle.getString("ENTRY");
				if(clip.size()>1) s2 = AppSettings.bundle.getString("ENTRIES");
				s2 = " "+s2+": ";
				for(int i = 0;i<clip.size();i++){
					s2 = s2+FileBrowser.addNameToClipboard((File)clip.get(i))+", ";
				}
				// Drops the trailing comma and space left by the loop.
				s2 = s2.substring(0,s2.length()-2);
				
                String s1 = AppSettings.bundle.getString("TOCOPY")+" ";
				
				if(opt==AppSettings.bundle.getString("MOVEFROMSYSTEMCLIPBOARD")) s1 = AppSettings.bundle.getString("TOMOVE")+" ";
				
                this.setStatus(AppSettings.bundle.getString("MARKED")+" "+s1+clip.size()+s2);
				return true;
			}
			//else inconsistent
            this.setStatus(AppSettings.bundle.getString("SYSTEMCLIPBOARDINCONSISTANT"));
		}
		//else no valid set in clipboard
		return false;
	}
	
	/**
	 * Returns the clipboard's file list, or null when it holds no file list or reading it throws.
	 */
	private static List getClipboardFiles(){
		
		//check if there is a fileSelection

		Transferable content = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		
		try{
			if(content!=null&&content.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
				return (List)content.getTransferData(DataFlavor.javaFileListFlavor);
			}
			//else no such object
			return null;
		}catch(Exception ex){
			return null;
		}
	}
	
	public final void showClipboardPopup(MouseEvent evt){
		// Shows the copy and move entries only on a popup trigger while the clipboard holds files;
		// their texts are the labels markClipboardFiles compares opt against.
		if((evt.isPopupTrigger())&&this.getClipboardFiles()!=null){
			JPopupMenu popup = new JPopupMenu();
			JMenuItem i;
            i = new JMenuItem(AppSettings.bundle.getString("COPYFROMSYSTEMCLIPBOARD"));
			i.addActionListener(this.listener);
			popup.add(i);
            i = new JMenuItem(AppSettings.bundle.getString("MOVEFROMSYSTEMCLIPBOARD"));
			i.addActionListener(this.listener);
			popup.add(i);
			popup.show(evt.getComponent(),evt.getX(),evt.getY());
		}
	}
}
