/*
 * Declares an empty public class with no fields or behaviour.
 */
package squire.chambers.tasks;

public class ChamberStub
{
}
