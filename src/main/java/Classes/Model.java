/*
 * Holds one model string with a getter and a setter, and toString prints it with a label.
 */
package Classes;

public class Model {


    private String Model;

    public String getModel ()
    {
        return Model;
    }

    public void setModel (String Model)
    {
        this.Model = Model;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Model = "+Model+"]";
    }




}
