/*
 * Builds a form of seven label and text-field rows with JGoodies FormLayout. Labels sit in column
 * 1 and fields in column 3, on the odd rows 1 through 13. The layout specifications and label
 * texts come from the texts array, which is filled when the class is initialised, before any
 * constructor runs. Getters let callers read or fill each entry. Setters change only the stored
 * reference.
 */
package ixnenia.ui2;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class QuoteEntryPanel extends JPanel
{

    private JLabel firstLabel;

    private JTextField firstField;

    private JLabel secondLabel;

    private JLabel thirdLabel;

    private JLabel fourthLabel;

    private JLabel fifthLabel;

    private JLabel sixthLabel;

    private JLabel seventhLabel;

    private JTextField seventhField;

    private JTextField sixthField;

    private JTextField fifthField;

    private JTextField fourthField;

    private JTextField thirdField;

    private JTextField secondField;

    public QuoteEntryPanel()
    {
        super();
        // All components are created and placed here, so every getter returns a live field once
        // the constructor finishes, unless a setter has since stored something else.
        initComponents();
    }

    private void initComponents()
    {

        firstLabel = new JLabel();
        firstField = new JTextField();
        secondLabel = new JLabel();
        thirdLabel = new JLabel();
        fourthLabel = new JLabel();
        fifthLabel = new JLabel();
        sixthLabel = new JLabel();
        seventhLabel = new JLabel();
        seventhField = new JTextField();
        sixthField = new JTextField();
        fifthField = new JTextField();
        fourthField = new JTextField();
        thirdField = new JTextField();
        secondField = new JTextField();

        // One CellConstraints instance serves every add call; cc.xy sets its column and row and
        // returns that same instance.
        CellConstraints cc = new CellConstraints();
        // texts[2] is the column specification and texts[4] the row specification. Together they
        // must provide at least 3 columns and 13 rows, because components are placed up to
        // cc.xy(3, 13).
        setLayout(new FormLayout(texts[2], texts[4]));

        firstLabel.setText(texts[6]);
        add(firstLabel, cc.xy(1, 1));
        // Only the first row adds its field right after its label. The other fields are added
        // together after the seventh label, and their positions come from the constraints, not
        // from add order.
        add(firstField, cc.xy(3, 1));

        // Label texts are taken out of index order: indices 5, 7, 1, 0, 8 and 3 for rows 3 to 13.
        // To change a label, find its index here rather than counting rows.
        secondLabel.setText(texts[5]);
        add(secondLabel, cc.xy(1, 3));

        thirdLabel.setText(texts[7]);
        add(thirdLabel, cc.xy(1, 5));

        fourthLabel.setText(texts[1]);
        add(fourthLabel, cc.xy(1, 7));

        fifthLabel.setText(texts[0]);
        add(fifthLabel, cc.xy(1, 9));

        sixthLabel.setText(texts[8]);
        add(sixthLabel, cc.xy(1, 11));

        seventhLabel.setText(texts[3]);
        add(seventhLabel, cc.xy(1, 13));
        // Fields mirror the labels, from the seventh at row 13 up to the second at row 3, each
        // beside its label in column 3.
        add(seventhField, cc.xy(3, 13));
        add(sixthField, cc.xy(3, 11));
        add(fifthField, cc.xy(3, 9));
        add(fourthField, cc.xy(3, 7));
        add(thirdField, cc.xy(3, 5));
        add(secondField, cc.xy(3, 3));
    }

    public JTextField getFourthField()
    {
        return fourthField;
    }

    /**
     * Only the reference changes; the component added in initComponents stays on screen. A field
     * passed here is not shown unless it is also added to the panel.
     */
    public void setFourthField(JTextField fourthField)
    {
        this.fourthField = fourthField;
    }

    public JTextField getThirdField()
    {
        return thirdField;
    }

    public void setThirdField(JTextField thirdField)
    {
        this.thirdField = thirdField;
    }

    public JTextField getSeventhField()
    {
        return seventhField;
    }

    public void setSeventhField(JTextField seventhField)
    {
        this.seventhField = seventhField;
    }

    public JTextField getSixthField()
    {
        return sixthField;
    }

    public void setSixthField(JTextField sixthField)
    {
        this.sixthField = sixthField;
    }

    public JTextField getFifthField()
    {
        return fifthField;
    }

    public void setFifthField(JTextField fifthField)
    {
        this.fifthField = fifthField;
    }

    public JTextField getSecondField()
    {
        return secondField;
    }

    public void setSecondField(JTextField secondField)
    {
        this.secondField = secondField;
    }

    public JTextField getFirstField()
    {
        return firstField;
    }

    public void setFirstField(JTextField firstField)
    {
        this.firstField = firstField;
    }

    /**
     * Nine strings used by initComponents: indices 2 and 4 are the FormLayout specifications, and
     * the other seven are label texts.
     */
    private static final String[] texts;
    static
    {
        // XOR-decodes the embedded texts with a repeating five-value key
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        String[] s = new String[9];
        for (int j = 0; j < encoded.length; j++)
        {
            char[] chars = encoded[j].toCharArray();
            int i = 0;
            while (i < chars.length)
            {
                // The key depends on the character index: index 7 gives 7 % 5 = 2 and key 10, and
                // index 13 gives 3 and key 41.
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 94;
                        break;

                    case 1:
                        key = 3;
                        break;

                    case 2:
                        key = 10;
                        break;

                    case 3:
                        key = 41;
                        break;

                    default:
                        key = 55;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            // intern makes equal strings share one instance.
            s[j] = (new String(chars)).intern();
        }
        texts = s;
    }
}
