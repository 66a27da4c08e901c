/*
 * Holds check-in notes with lock, sync, mapping and confirmation flags that the notes dialogs fill
 * in. The setters for text, lock and sync mark it modified until reset is called.
 */
package oracle.repos.tools.uiutil;

public class NoteHolder {
  private final int MAX_NOTES_SIZE = 2000;
  private String notes = "";
  private boolean thisModified;
  private boolean locked;
  private boolean synch;
  private boolean folderMapping;
  private boolean ok = false;

  public void NoteHolder() {
    thisModified = false;
    locked = false;
    // Assume there is no folder mapping:
    folderMapping = false;
  }

  public void NoteHolder(String notes) {
    this.notes = notes;
  }

  public void setText(String notes) {
    this.notes = notes;
    thisModified = true;
  }

  public String getText() {
    // The stored text stays whole; a 2500-character note is read back as its first 2000
    // characters.
    if (notes.length() > MAX_NOTES_SIZE) {
      return notes.substring(0, MAX_NOTES_SIZE);
    }

    return notes;
  }

  public boolean hasMapping() {
    return folderMapping;
  }

  /**
   * Unlike the other setters this leaves the modified flag alone.
   */
  public void setMappingState(boolean mapping) {
    folderMapping = mapping;
  }

  public boolean modified() {
    return thisModified;
  }

  public void reset() {
    thisModified = false;
  }

  public void setLocked(boolean state) {
    locked = state;
    thisModified = true;
  }

  public boolean getLocked() {
    return locked;
  }

  public void setSynch(boolean state) {
    synch = state;
    thisModified = true;
  }

  public boolean getSynch() {
    return synch;
  }

  public void setOk() {
    // Nothing here clears ok once set.
    ok = true;
  }

  public boolean getOk() {
    return ok;
  }
}
