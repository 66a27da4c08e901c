package oracle.repos.tools.uiutil.validtextfields;

import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;
import java.util.Hashtable;

/*
	Related Class: I_ValidTextFieldsConsumer
	Description:
		This class tracks whether a set of text fields all hold valid input.
		first, it will register those text fields it cares about and starts
		listening to their changes.
		Next, when a text field's input changed, it asks the consumer whether
		that field is valid and tells the consumer when all fields become valid
		or when at least one becomes invalid.
*/
public class ValidTextFieldsListener implements TextListener {
	//natural constructor
	public ValidTextFieldsListener(I_ValidTextFieldsConsumer consumer) {
		this.m_consumer = consumer;
	}
	
	
	// add a text filed to listen form now on
	public void add(TextField field) {
		// A new field counts as invalid until start() or a text change checks it.
		table.put(field, Boolean.FALSE);
		
		field.addTextListener(this);
		++m_numFields;
	}
	
	
	// ask the consumer to check each text field and make decision about whether
	// all text fields are valid.
	public void start() {
		// The count restarts from zero, so start() can be called again. The consumer is always
		// told once, either valid or invalid. With no fields, 0 == 0 counts as all valid.
		m_numValidField = 0;
		
		Object field;
		boolean val;
		Enumeration enumeration = table.keys();
		
		for (int i = 0; i < m_numFields; ++i) {
			field = enumeration.nextElement();
			val = m_consumer.isValidContent( (TextField)(field) );
			table.put(field, val ? Boolean.TRUE : Boolean.FALSE);
			if (val) {
				++m_numValidField;
			}
		}
		
		if (m_numValidField == m_numFields) {
			m_consumer.textFieldsBecomeValid();
		}
		else {
			m_consumer.textFieldsBecomeInvalid();
		}
	}
	
	public void textValueChanged(TextEvent e) {
		// whether all text fields were valid before this change.
		boolean wasAllValid = m_numValidField == m_numFields;
		
		// getting field and its previous, current valid state
		TextField field = (TextField)e.getSource();
		// This is an identity comparison with Boolean.TRUE. It holds because the table only ever
		// stores the two Boolean constants.
		boolean wasValid = (Boolean)(table.get(field)) == Boolean.TRUE;
		boolean isValid = m_consumer.isValidContent(field);
		
		// update numbers if necessary
		table.put(field, isValid ? Boolean.TRUE : Boolean.FALSE);
		// The counter moves only when this field's own validity flips.
		if (wasValid) {
			if (!isValid) {
				--m_numValidField;
			}
		}
		else if (isValid) {
			++m_numValidField;
		}
		
		// all valid after this change ?
		boolean isAllValid = m_numValidField == m_numFields;
		
		// notify the consumer only when the overall state changed.
		if (isAllValid && !wasAllValid) {
			m_consumer.textFieldsBecomeValid();
		}
		else if (!isAllValid && wasAllValid) {
			m_consumer.textFieldsBecomeInvalid();
		}
	}
	
	/*------------------ Members Variables ------------------------*/
	
	private I_ValidTextFieldsConsumer m_consumer = null;// the text fields' consumer
	
	/* a table, used to retrieve whether a Text Field is valid.
		use a Text Field as the key, an boolean flag saying the validity is the value.
		in responding to the Text change event, we will search the table by 
		e.getSource(), which returns the object that causes the event. 
			then use the flag, we can judge its previous validity. further more, if the
		current flag has changed, we have to update the table.
	*/
	private Hashtable table = new Hashtable(7);
	int m_numValidField = 0;// the NO. of current valid text fields.
	int m_numFields = 0;// how many text fields should be validate
	
	/*----------------- End Members Variables --------------------*/
}
