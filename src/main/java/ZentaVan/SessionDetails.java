package ZentaVan;

/**
 * SessionDetails holds a set of session state values.
 */
public class SessionDetails implements Cloneable {

   /**
    * Each text field is a TextBuffer allocated once in the constructor. reset clears the buffers
    * but never replaces them.
    */
   private TextBuffer name;
   private TextBuffer title;
   private TextBuffer description;
   private TextBuffer code;
   private TextBuffer message;
   private TextBuffer active;
   private TextBuffer path;
   private TextBuffer source;
 
   private TextBuffer ninthText;
   private TextBuffer tenthText;
   private TextBuffer eleventhText;
   private TextBuffer twelfthText;
   private TextBuffer thirteenthText;
   private TextBuffer fourteenthText;
   private TextBuffer sessionMessage;
   private TextBuffer sixteenthText;

   private int    count;
   private boolean isActive;
   
   private TextBuffer sessionPath;
   private TextBuffer sessionSource;
   

   private boolean secondFlag;
   private long   longValue;
   private int    secondCount;
   
   private TextBuffer nineteenthText;
   private boolean thirdFlag;
   
   private TextBuffer twentiethText;
   private int    thirdCount;
   
   private TextBuffer twentyFirstText;
   
   public SessionDetails() {
   	
   	name = new TextBuffer();
   	title = new TextBuffer();
   	description = new TextBuffer();
   	code = new TextBuffer();
   	message = new TextBuffer();
   	active = new TextBuffer();
   	path = new TextBuffer();
   	source = new TextBuffer();
   	
	   ninthText = new TextBuffer();
	   tenthText = new TextBuffer();
	   eleventhText = new TextBuffer();
	   twelfthText = new TextBuffer();
	   thirteenthText = new TextBuffer();
	   fourteenthText = new TextBuffer();
	   sessionMessage = new TextBuffer();
	   sixteenthText = new TextBuffer();
	   
	   sessionPath = new TextBuffer();
	   sessionSource = new TextBuffer();
	   nineteenthText = new TextBuffer();
	   twentiethText = new TextBuffer();
	   twentyFirstText = new TextBuffer();
	   
	   // Must come after every buffer is allocated, because reset() calls clear() on each of them.
	   reset();
	}
   
   /**
    * Resets all the class members to initial state.
    */
   public void reset() {
       
       // Numbers and flags go back to zero and false. The buffers are emptied in place, not
       // reallocated.
       count = 0;
       isActive = false;
       secondFlag = false;
       longValue = 0L;
       secondCount = 0;
       thirdFlag = false;
       thirdCount = 0;
       
       name.clear();
       title.clear();
       description.clear();
       code.clear();
       message.clear();
       active.clear();
       path.clear();
       source.clear();
       
       ninthText.clear();
       tenthText.clear();
       eleventhText.clear();
       twelfthText.clear();
       thirteenthText.clear();
       fourteenthText.clear();
       sessionMessage.clear();
       sixteenthText.clear();
       
       sessionPath.clear();
       sessionSource.clear();
       nineteenthText.clear();
       twentiethText.clear();
       twentyFirstText.clear();
   }
   /**
    * Retrieves the session name
    * @return The session name  
    */
   public String getName() {
   	return name.getText();
   }
   
   /**
    * Retrieves the session title
    * @return The session title 
    */
   public String getTitle() {
   	return title.getText();
   }
   
   /**
    * Retrieves the session code
    * @return The session code  
    */
   public String getCode() {
   	// Returns the path buffer, not the code buffer.
   	return path.getText();
   }
   
   /**
    * Retrieves the session message
    * @return The session message  
    */
   public String getMessage() {
   	// Reads sessionMessage, not the message field.
   	return sessionMessage.getText();
   }
   
   /**
    * Gets a boolean identifying whether the session is active or not.
    * @return A boolean value indicating if the session is active
    */
   public boolean isActive() {
   	// Reads the boolean field; the active text buffer plays no part here.
   	return isActive;
   }
   
   /**
    * Retrieves the session path
    * @return The session path  
    */
   public String getPath() {
   	// getPath and getSource read sessionPath and sessionSource, not the path and source fields.
   	return sessionPath.getText();
   }
   
   /**
    * Retrieves the session source
    * @return The session source  
    */
   public String getSource() {
   	return sessionSource.getText();
   }
   
   /**
    * Object.clone is shallow, so the copy shares every TextBuffer with this object. A reset or a
    * change through either one shows in both.
    */
   @Override
   public Object clone() throws CloneNotSupportedException {
       return super.clone();
   }
   
}
