package fenrolio.process.unit;

/**
 * Unit that stands for another one (its reference), set once by setReference. process() runs
 * the reference; subclasses such as BracketUnit forward the value getters to getReference().
 */
public class ReferenceUnit extends ProcessUnit {

    private ProcessUnit reference;

    public void setReference(ProcessUnit reference) {
        this.reference=reference;
    }

    public ProcessUnit getReference() {
        return reference;
    }

    public void process() {
        reference.process();
    }
}
