/*
 * Holds whether a financial card is enabled and its card type, and reset returns both to disabled
 * and TYPE_UNKNOWN. The constructor calls reset, so a new instance starts in that state.
 */
package cn.telvotec.mobile.opensdk.defines;

public class FinancialCardInfo
{
    private boolean enabled = false;
    private CardType cardType = CardType.TYPE_UNKNOWN;

    public FinancialCardInfo()
    {
        this.reset();
    }

    //setter&getters
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void reset()
    {
        enabled = false;
        cardType = CardType.TYPE_UNKNOWN;
    }

    public CardType getCardType()
    {
        return this.cardType;
    }

    public void setCardType(CardType cardType)
    {
        this.cardType = cardType;
    }

    public enum CardType
    {
        /**
         * getValue returns these numeric codes, 1 through 5, in declaration order.
         */
        TYPE_DEBIT_CARD(1),    /*借记卡*/
        TYPE_CREDIT_CARD(2),   /*贷记卡*/
        TYPE_SEMI_CREDIT_CARD(3),   /*准贷记卡*/
        TYPE_CASH_CARD(4),  /*现金充值卡*/
        TYPE_UNKNOWN(5);    /*未知*/

        private int value;

        private CardType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }
}
