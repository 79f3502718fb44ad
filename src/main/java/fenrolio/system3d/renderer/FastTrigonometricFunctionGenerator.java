/*
 * Precomputes lookup tables so sine, cosine, arcsine and arccosine can be read by index instead of
 * computed. Sine and cosine are sampled every 0.01 radian over 630 entries, covering 0 to 6.29;
 * the inverse functions are sampled over 256 steps of -1 to 1.
 */
package fenrolio.system3d.renderer;

public class FastTrigonometricFunctionGenerator{
    double[] cosval;
    double[] sinval;
    double[] acosval;
    double[] asinval;
    
    int N=630;
    int arcN=256;
    double dx=1.0d/N;
    double arcN_half=arcN*.5d;

    
    FastTrigonometricFunctionGenerator(){
        cosval=new double[N];
        sinval=new double[N];        
        acosval=new double[arcN];
        asinval=new double[arcN];
        
        
        //init
        for(int i=0;i<N;i++){
            // Entry i holds the value at i/100 radians.
            cosval[i]=Math.cos((double)i/100);
            sinval[i]=Math.sin((double)i/100);            
        }

        //init2
        for(int j=0;j<arcN;j++){
            // Entry j holds the value at (j-128)/128, so j=0 is -1 and j=255 is 127/128.
            acosval[j]=Math.acos((j-arcN*.5d)/(arcN*.5d));
            asinval[j]=Math.asin((j-arcN*.5d)/(arcN*.5d));
        }
        
    }
    
    double cos(double x){
        // The index truncates, so for example x=1.234 reads the entry for 1.23.
        if(0<=x&&x<=6.29d) return cosval[(int)(x*100)];
        else{
            double num = (x)*100;
            // Cosine is even, so a negative angle uses its absolute value before the index wraps
            // at 629.
            if(num<0) num*=-1;
            return cosval[(int)(num%629.0d)];
        }
        
    }    
    double sin(double x){
        if(0<=x&&x<=6.29d) return sinval[(int)(x*100)];
        else{
            double num = (x)*100;
            // Sine is odd, so a negative angle reads the positive entry and negates it.
            if(num<0){ return -sinval[(int)((num*-1)%629.0d)]; }
            else   	 { return sinval[(int)(num%629.0d)]; }
        }
        
    }        
    double acos(double x){
        // The input maps from -1..1 onto 0..arcN, clamped to the table, so exactly 1 reads the
        // last entry.
        return acosval[Math.max(0,Math.min(arcN-1,(int)((x+1)*arcN_half)))];
    }
    double asin(double x){
        return asinval[Math.max(0,Math.min(arcN-1,(int)((x+1)*arcN_half)))];
    }    
}
